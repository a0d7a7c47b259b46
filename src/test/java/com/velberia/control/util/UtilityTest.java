/*
 * Unit tests that pin the behaviour of the string, date, number and URL-encryption helpers by
 * comparing their outputs with fixed expected values. Each test builds its own helper instance
 * where it needs one. The only shared state touched is the JVM default locale, which one test
 * changes and then restores in a finally block. The threaded test checks that one DateManage
 * instance gives correct output when many threads use it at once.
 */
package com.velberia.control.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velberia.control.cryptography.UrlEncryption;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class UtilityTest {

	@Test
	public void spellingAndEmptyStrings() {
		assertEquals("shenzhen", StringManage.getSpell("深圳"));
		assertEquals("sz", StringManage.getFirstSpell("深圳"));
		assertEquals("nv-shi A1", StringManage.getSpell("女-士 A1"));
		assertTrue(StringManage.isEmpty(null));
		assertTrue(StringManage.isEmpty(" \t"));
		assertFalse(StringManage.isEmpty(" x "));
		assertEquals("", StringManage.FS_EMPTY);
	}

	@Test
	public void datesAddCompareAndFindMonthEdges() {
		DateManage dm = new DateManage("yyyy-MM-dd", Locale.CHINA);
		// Adding 2 days to 2026-02-27 crosses the end of a non-leap February: the 27th goes to the
		// 28th, then to March 1.
		assertEquals("2026-03-01", dm.add("2026-02-27", 2));
		// January 31 plus one month is expected to clamp to February 28, since 2026 has no
		// February 29.
		assertEquals("2026-02-28", dm.addMonth("2026-01-31", 1));
		assertEquals("2025-02-28", dm.addYear("2024-02-29", 1));
		assertEquals(2, dm.compareDay("2026-03-01", "2026-02-27"));
		assertEquals("2024-02-29", dm.getLastDayOfMonth("2024-02-10"));
		assertEquals("2024-02-01", dm.getFirstDayOfMonth("2024-02-10"));
		assertEquals("星期四", dm.getChineseWeekDay("2026-12-17"));
	}

	@Test
	public void oneDateManagerFormatsOnManyThreads() throws Exception {
		DateManage dm = new DateManage("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		List<Thread> threads = new ArrayList<Thread>();
		java.util.concurrent.atomic.AtomicInteger wrong = new java.util.concurrent.atomic.AtomicInteger();
		for (int t = 0; t < 4; t++) {
			// Each thread starts 1000 days (1000 × 86400000 ms) after the previous one, so the
			// four threads format different dates.
			final long start = 1000000000000L + t * 1000L * 86400000L;
			threads.add(new Thread(() -> {
				java.text.SimpleDateFormat own = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				for (int i = 0; i < 5000; i++) {
					// Each step is one hour plus 7 ms, so the hour field changes every time and
					// the seconds field drifts slowly.
					Date date = new Date(start + i * 3600007L);
					try {
						// The per-thread SimpleDateFormat is the reference output; a mismatch or a
						// thrown exception counts as a failure, because a shared formatter used
						// unsafely can corrupt output or throw.
						if (!own.format(date).equals(dm.format(date)))
							wrong.incrementAndGet();
					} catch (RuntimeException ex) {
						wrong.incrementAndGet();
					}
				}
			}));
		}
		for (Thread thread : threads)
			thread.start();
		for (Thread thread : threads)
			thread.join();
		assertEquals(0, wrong.get());
	}

	@Test
	public void numbersRoundPadAndReadAsUpperCaseMoney() {
		NumberManage nm = new NumberManage("0.00");
		// The pattern-based call expects 2.35 while the two-digit overload expects 2.34, so the
		// two paths round differently.
		assertEquals("2.35", nm.format(2.345));
		assertEquals("2.34", nm.format(2.345, 2));
		assertEquals(0.3, nm.add(0.1, 0.2, 2), 0);
		assertEquals(3.333, nm.divide(10, 3, 3), 0);
		assertEquals("00042", NumberManage.leftFixed(42, 5));
		assertEquals("42000", NumberManage.rightFixed(42, 5));
		assertEquals("123", NumberManage.leftFixed(12345, '0', 3));

		// read whatever the default locale writes as the decimal point
		Locale locale = Locale.getDefault();
		// The German locale writes a comma as the decimal point, yet 20.5 must still read as 20
		// yuan 5 jiao.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("贰拾元伍角整", NumberManage.toBigMoney(20.5));
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals("壹仟贰佰叁拾肆亿伍仟陆佰柒拾捌万叁仟叁佰肆拾叁元整", NumberManage.toBigMoney(123456783343.0));
		assertEquals("负  贰万壹仟伍佰陆拾捌元壹角伍分整", NumberManage.toBigMoney(-21568.15));
		// One zero character is expected for each run of zeros that falls between groups.
		assertEquals("壹亿零贰万零叁元零伍分整", NumberManage.toBigMoney(100020003.05));
		assertEquals("壹亿元整", NumberManage.toBigMoney(100000000));
	}

	@Test
	public void urlEncryptionRoundTripsAndRefusesBadInput() {
		String encrypted = UrlEncryption.encrypt("1,粤B00001");
		assertNotEquals("1,粤B00001", encrypted);
		assertTrue(encrypted.matches("[A-Za-z0-9+/=]+"));
		assertEquals("1,粤B00001", UrlEncryption.decrypt(encrypted));
		// Input with characters outside the Base64 alphabet yields null rather than an exception.
		assertNull(UrlEncryption.decrypt("not-base64!"));
		assertEquals("", UrlEncryption.encrypt(""));
	}
}
