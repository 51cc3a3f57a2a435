-- Tables of the TLMA database, created by ASConnectionPooler.setup() where missing.
-- Next free OID of each table; findNextBlockOid reserves blocks from it.
CREATE TABLE IF NOT EXISTS OID_BLOCK (
  TABLE_NAME VARCHAR(128) NOT NULL PRIMARY KEY,
  NEXT_OID BIGINT NOT NULL
);
-- UUIDs by type and key.
CREATE TABLE IF NOT EXISTS UUID_MAP (
  TYPE SMALLINT NOT NULL,
  KEY_NAME VARCHAR(254) NOT NULL,
  UUID VARCHAR(64) NOT NULL,
  PRIMARY KEY (TYPE, KEY_NAME)
);
