CREATE TABLE IF NOT EXISTS shelf_group (
    group_id TEXT PRIMARY KEY,
    uid TEXT,
    name TEXT,
    description TEXT,
    create_time INTEGER DEFAULT 0
);
CREATE TABLE IF NOT EXISTS shelf_item (
    item_id TEXT PRIMARY KEY,
    uid TEXT,
    gid TEXT,
    group_ids TEXT
);
