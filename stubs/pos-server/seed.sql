-- Stand-in for the restaurant POS server: the small demo data it starts with. No value may
-- contain ~, | or the app's separators (U+03C0, U+2260).

INSERT INTO company VALUES ('Golden Dragon Demo', '100 Main Street', 'Springfield', 'NY', '11201', '718-555-0100', '718-555-0199');

-- RoleID < 3 may open any table; RoleID 3 (waiter) only the tables it owns
INSERT INTO employee VALUES (1, 'Lee', '1234', 1);
INSERT INTO employee VALUES (2, 'Chen', '2222', 3);
INSERT INTO employee VALUES (3, 'Garcia', '3333', 3);

INSERT INTO room VALUES (1, 'Main Hall');
INSERT INTO room VALUES (2, 'Patio');

INSERT INTO diningtable (TableId, TableName, RoomId, PLeft, PTop) VALUES (1, 'T1', 1, 60, 60);
INSERT INTO diningtable (TableId, TableName, RoomId, PLeft, PTop) VALUES (2, 'T2', 1, 220, 60);
INSERT INTO diningtable (TableId, TableName, RoomId, PLeft, PTop) VALUES (3, 'T3', 1, 380, 60);
INSERT INTO diningtable (TableId, TableName, RoomId, PLeft, PTop) VALUES (4, 'T4', 1, 60, 220);
INSERT INTO diningtable (TableId, TableName, RoomId, PLeft, PTop) VALUES (5, 'P1', 2, 60, 60);
INSERT INTO diningtable (TableId, TableName, RoomId, PLeft, PTop) VALUES (6, 'P2', 2, 220, 60);

INSERT INTO category VALUES (1, 'Soup', '汤');
INSERT INTO category VALUES (2, 'Appetizer', '前菜');
INSERT INTO category VALUES (3, 'Sushi', '寿司');
INSERT INTO category VALUES (4, 'Drinks', '饮料');

INSERT INTO fooditem (itemno, ename, etname, Price, size1, Price2, size2, Price3, size3, chef, taxrate, category, sortno, photo)
	VALUES ('S1', 'Wonton Soup', '馄饨汤', 3.50, 'S', 5.95, 'L', 0, '', 'True', '8.875', 1, 1, 'photo.jpg');
INSERT INTO fooditem (itemno, ename, etname, Price, size1, Price2, size2, Price3, size3, chef, taxrate, category, sortno)
	VALUES ('S2', 'Hot and Sour Soup', '酸辣汤', 3.25, 'S', 4.50, 'M', 5.75, 'L', 'True', '8.875', 1, 2);
INSERT INTO fooditem (itemno, ename, etname, Price, chef, taxrate, note, category, sortno)
	VALUES ('S3', 'Egg Drop Soup', '蛋花汤', 3.00, 'True', '8.875', 'vegetarian', 1, 3);
INSERT INTO fooditem (itemno, ename, etname, Price, fire, taxrate, category, sortno)
	VALUES ('A1', 'Spring Roll', '春卷', 2.50, 'True', '8.875', 2, 1);
INSERT INTO fooditem (itemno, ename, etname, Price, chef, fire, taxrate, category, sortno)
	VALUES ('A2', 'Dumplings', '饺子', 6.95, 'True', 'True', '8.875', 2, 2);
INSERT INTO fooditem (itemno, ename, etname, Price, open, chef, taxrate, category, sortno)
	VALUES ('A10', 'Chef Special', '厨师特选', 0, 'True', 'True', '8.875', 2, 3);
INSERT INTO fooditem (itemno, ename, etname, Price, sushi, taxrate, category, sortno)
	VALUES ('SU1', 'California Roll', '加州卷', 6.50, 'True', '8.875', 3, 1);
INSERT INTO fooditem (itemno, ename, etname, Price, sushi, taxrate, category, sortno)
	VALUES ('SU2', 'Salmon Sashimi', '三文鱼刺身', 12.95, 'True', '8.875', 3, 2);
INSERT INTO fooditem (itemno, ename, etname, Price, bar, taxrate, category, sortno)
	VALUES ('D1', 'Soda', '汽水', 1.95, 'True', '8.875', 4, 1);
INSERT INTO fooditem (itemno, ename, etname, Price, bar, taxrate, category, sortno)
	VALUES ('D2', 'Beer', '啤酒', 4.50, 'True', '8.875', 4, 2);
INSERT INTO fooditem (itemno, ename, etname, Price, other1, taxrate, category, sortno)
	VALUES ('D3', 'Bubble Tea', '珍珠奶茶', 3.75, 'True', '8.875', 4, 3);
INSERT INTO fooditem (itemno, ename, etname, Price, other2, taxrate, category, sortno)
	VALUES ('D4', 'Fresh Juice', '鲜榨果汁', 4.25, 'True', '8.875', 4, 4);

INSERT INTO modifier VALUES ('S1', 'M1', 'Extra Wonton', '加馄饨', 1.00, 'False', '8.875');
INSERT INTO modifier VALUES ('S1', 'M2', 'No Scallion', '不要葱', 0, 'False', '8.875');
INSERT INTO modifier VALUES ('A2', 'M3', 'Steamed', '蒸', 0, 'False', '8.875');
INSERT INTO modifier VALUES ('A2', 'M4', 'Pan Fried', '煎', 0.50, 'False', '8.875');
INSERT INTO modifier VALUES ('A10', 'M5', 'Custom Add-on', '自选配料', 0, 'True', '8.875');

INSERT INTO tastecategory VALUES (1, 'Spicy', '辣度');
INSERT INTO tastecategory VALUES (2, 'Extras', '加料');
INSERT INTO tastecategory VALUES (3, 'Cooking', '做法');

INSERT INTO tasteitem VALUES ('T1', 1, 'Mild', '微辣', 0, 'False', '8.875');
INSERT INTO tasteitem VALUES ('T2', 1, 'Medium', '中辣', 0, 'False', '8.875');
INSERT INTO tasteitem VALUES ('T3', 1, 'Hot', '特辣', 0, 'False', '8.875');
INSERT INTO tasteitem VALUES ('T4', 2, 'Mushrooms', '蘑菇', 1.00, 'False', '8.875');
INSERT INTO tasteitem VALUES ('T5', 2, 'Tofu', '豆腐', 1.50, 'False', '8.875');
INSERT INTO tasteitem VALUES ('T6', 2, 'Other Extra', '其他', 0, 'True', '8.875');
INSERT INTO tasteitem VALUES ('T7', 3, 'Less Oil', '少油', 0, 'False', '8.875');
INSERT INTO tasteitem VALUES ('T8', 3, 'Well Done', '全熟', 0, 'False', '8.875');

INSERT INTO customer VALUES (1, '7185550101', 'John Smith', '12 Elm Street', 'Brooklyn', 'NY', '11201', 'ring twice', 'side door', '1');
INSERT INTO customer VALUES (2, '7185550102', 'Mary Jones', '34 Oak Avenue', 'Brooklyn', 'NY', '11215', '', '', '1');
INSERT INTO customer VALUES (3, '2125550199', 'Kim Park', '56 Pine Road', 'New York', 'NY', '10001', '', 'call on arrival', '2');

INSERT INTO servicefee VALUES (1, 15, 6, 0);
INSERT INTO deliveryfee VALUES (1, 3.50, 1, 8.875);
