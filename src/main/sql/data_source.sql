-- The pool table that PoolLifeCycle reads (db_pool_table, data_source by default).
-- Each row with actflag 1 becomes a registered pool; a row that cannot connect is set to 2.
-- password is DES-encrypted like db_password; evictableIdleTime is in seconds.
CREATE TABLE IF NOT EXISTS data_source (
	accredit_id VARCHAR(50) NOT NULL PRIMARY KEY,
	dialect INT NOT NULL DEFAULT 0,
	driver VARCHAR(200) NOT NULL,
	url VARCHAR(500) NOT NULL,
	user VARCHAR(100),
	password VARCHAR(200),
	evictableIdleTime INT NOT NULL DEFAULT 1800,
	testsPerEviction INT NOT NULL DEFAULT 3,
	maxActive INT NOT NULL DEFAULT 8,
	maxIdle INT NOT NULL DEFAULT 8,
	maxWait INT NOT NULL DEFAULT -1,
	actflag INT NOT NULL DEFAULT 1
);
