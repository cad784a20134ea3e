-- Stand-in for the restaurant POS server: the schema of its SQLite database (pos.db).
-- fooditem, items and invoice keep the column names that the app's raw SQL uses.

CREATE TABLE company (Company TEXT, Address TEXT, City TEXT, State TEXT, ZipCode TEXT, Phone TEXT, Fax TEXT);

CREATE TABLE employee (EMPLOYEEID INTEGER PRIMARY KEY, LastName TEXT NOT NULL, password TEXT NOT NULL UNIQUE,
	RoleID INTEGER NOT NULL);

CREATE TABLE room (RoomId INTEGER PRIMARY KEY, RoomName TEXT NOT NULL);

-- Used/UsedBy: the edit lock and the connection that holds it; the rest is the table's order state
CREATE TABLE diningtable (TableId INTEGER PRIMARY KEY, TableName TEXT NOT NULL, RoomId INTEGER NOT NULL,
	PLeft INTEGER NOT NULL, PTop INTEGER NOT NULL, Used INTEGER NOT NULL DEFAULT 0, UsedBy INTEGER,
	InvoiceId TEXT NOT NULL DEFAULT '', CustNum INTEGER NOT NULL DEFAULT 0, Status INTEGER NOT NULL DEFAULT 0,
	UID TEXT NOT NULL DEFAULT '');

CREATE TABLE category (seq INTEGER PRIMARY KEY, CategoryEN TEXT NOT NULL, CategoryCN TEXT NOT NULL);

-- Price/size1 is the first size; an unused size has price 0; open and the routing flags are 'True'/'False';
-- taxrate is a percentage; photo is a file name next to this file
CREATE TABLE fooditem (itemno TEXT PRIMARY KEY, ename TEXT NOT NULL, etname TEXT NOT NULL,
	Price REAL NOT NULL DEFAULT 0, size1 TEXT NOT NULL DEFAULT '', Price2 REAL NOT NULL DEFAULT 0,
	size2 TEXT NOT NULL DEFAULT '', Price3 REAL NOT NULL DEFAULT 0, size3 TEXT NOT NULL DEFAULT '',
	open TEXT NOT NULL DEFAULT 'False', chef TEXT NOT NULL DEFAULT 'False', fire TEXT NOT NULL DEFAULT 'False',
	sushi TEXT NOT NULL DEFAULT 'False', bar TEXT NOT NULL DEFAULT 'False', other1 TEXT NOT NULL DEFAULT 'False',
	other2 TEXT NOT NULL DEFAULT 'False', taxrate TEXT NOT NULL DEFAULT '0', note TEXT NOT NULL DEFAULT '',
	category INTEGER NOT NULL, sortno INTEGER NOT NULL DEFAULT 0, photo TEXT NOT NULL DEFAULT '');

-- the modifiers (Itemno) offered for one menu item (foodno) (reply 11)
CREATE TABLE modifier (foodno TEXT NOT NULL, Itemno TEXT NOT NULL, Ename TEXT NOT NULL, Cname TEXT NOT NULL,
	Price REAL NOT NULL DEFAULT 0, openPrice TEXT NOT NULL DEFAULT 'False', taxId TEXT NOT NULL DEFAULT '0');

CREATE TABLE tastecategory (TasteCateNo INTEGER PRIMARY KEY, TasteNameEN TEXT NOT NULL, TasteNameCN TEXT NOT NULL);

CREATE TABLE tasteitem (itemno TEXT PRIMARY KEY, TasteCateNo INTEGER NOT NULL, eName TEXT NOT NULL, cName TEXT NOT NULL,
	price REAL NOT NULL DEFAULT 0, open TEXT NOT NULL DEFAULT 'False', tax TEXT NOT NULL DEFAULT '0');

CREATE TABLE customer (CustId INTEGER PRIMARY KEY, Phone TEXT NOT NULL UNIQUE, Name TEXT NOT NULL DEFAULT '',
	Address TEXT NOT NULL DEFAULT '', City TEXT NOT NULL DEFAULT '', State TEXT NOT NULL DEFAULT '',
	ZipCode TEXT NOT NULL DEFAULT '', Note TEXT NOT NULL DEFAULT '', Note2 TEXT NOT NULL DEFAULT '',
	Custlevel TEXT NOT NULL DEFAULT '1');

CREATE TABLE servicefee (EnableServiceFee INTEGER NOT NULL, ServiceFeeRate REAL NOT NULL, NumberOfGuest INTEGER NOT NULL,
	ServiceFeeWithTax INTEGER NOT NULL);

CREATE TABLE deliveryfee (EnableDeliveryFee INTEGER NOT NULL, DeliveryFee REAL NOT NULL, DeliveryFeeWithTax INTEGER NOT NULL,
	DeliveryFeeTax REAL NOT NULL);

-- cust_type 0 = dine-in, 1 = take-out, 2 = delivery; invdate is SQLite's date() (UTC), as the app's SQL compares it
CREATE TABLE invoice (invno TEXT PRIMARY KEY, totamount REAL NOT NULL DEFAULT 0, cust_type INTEGER NOT NULL DEFAULT 0,
	balance REAL NOT NULL DEFAULT 0, invdate TEXT NOT NULL, discount REAL NOT NULL DEFAULT 0,
	discamount REAL NOT NULL DEFAULT 0, stip REAL NOT NULL DEFAULT 0, stipper REAL NOT NULL DEFAULT 0,
	paidm REAL NOT NULL DEFAULT 0, paid_cash REAL NOT NULL DEFAULT 0, paid_charg REAL NOT NULL DEFAULT 0,
	paid_code REAL NOT NULL DEFAULT 0, paymachine TEXT NOT NULL DEFAULT '', ordertype TEXT NOT NULL DEFAULT '',
	tableid TEXT NOT NULL DEFAULT '', tableno TEXT NOT NULL DEFAULT '', userid TEXT NOT NULL DEFAULT '',
	username TEXT NOT NULL DEFAULT '', custnum TEXT NOT NULL DEFAULT '', custid TEXT NOT NULL DEFAULT '',
	amount REAL NOT NULL DEFAULT 0, tax REAL NOT NULL DEFAULT 0, servicefee REAL NOT NULL DEFAULT 0,
	deliveryfee REAL NOT NULL DEFAULT 0);

-- one order line; quantity is the pad's Qty text ('Void' on a voided line), p_time its Sent time
CREATE TABLE items (invno TEXT NOT NULL, lineno INTEGER NOT NULL, itemno TEXT NOT NULL DEFAULT '',
	quantity TEXT NOT NULL DEFAULT '', price REAL NOT NULL DEFAULT 0, amount REAL NOT NULL DEFAULT 0,
	c_desc TEXT NOT NULL DEFAULT '', e_desc TEXT NOT NULL DEFAULT '', p_time TEXT NOT NULL DEFAULT '',
	chef TEXT NOT NULL DEFAULT 'False', fire TEXT NOT NULL DEFAULT 'False', sushi TEXT NOT NULL DEFAULT 'False',
	bar TEXT NOT NULL DEFAULT 'False', other1 TEXT NOT NULL DEFAULT 'False', other2 TEXT NOT NULL DEFAULT 'False',
	tax TEXT NOT NULL DEFAULT '0', open TEXT NOT NULL DEFAULT '', isvoid TEXT NOT NULL DEFAULT '',
	disrate TEXT NOT NULL DEFAULT '', discoupon TEXT NOT NULL DEFAULT '', dismemo TEXT NOT NULL DEFAULT '',
	PRIMARY KEY (invno, lineno));
