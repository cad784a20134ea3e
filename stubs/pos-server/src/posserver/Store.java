/*
 * Stand-in for the restaurant POS server: its data, in SQLite (<dataDir>/pos.db, rebuilt from
 * schema.sql and seed.sql at every start). The JSON requests are answered by this class's own SQL,
 * with the request's values as parameters; the app's raw SQL is run as given, but only SELECT on
 * fooditem/items/invoice and UPDATE invoice (checked on the statement's EXPLAIN program).
 * One connection, shared by all pads; every public step is synchronized.
 */
package posserver;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Store {
	private static final String PI = "\u03C0";
	private static final String NOT_EQUAL = "\u2260";
	private static final Pattern RAW_SELECT = Pattern.compile("(?is)\\s*select\\s[^;]*");
	private static final Pattern RAW_UPDATE = Pattern.compile("(?is)\\s*update\\s+invoice\\s+set\\s[^;]*");

	private final Connection db;
	private final File home;
	private final Printers printers;
	/** Root pages of fooditem, items, invoice and their indexes: all that raw SQL may read. */
	private final Set<Long> readPages = new HashSet<>();
	/** Root pages of invoice and its indexes: all that raw SQL may write. */
	private final Set<Long> writePages = new HashSet<>();

	Store(File home, File dataDir, Printers printers) throws Exception {
		this.home = home;
		this.printers = printers;
		File dbFile = new File(dataDir, "pos.db");
		for (String suffix : new String[] { "", "-journal", "-wal", "-shm" })
			Files.deleteIfExists(new File(dbFile.getPath() + suffix).toPath());
		db = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getPath());
		try (Statement st = db.createStatement()) {
			st.executeUpdate(Files.readString(new File(home, "schema.sql").toPath()));
			st.executeUpdate(Files.readString(new File(home, "seed.sql").toPath()));
			ResultSet rs = st.executeQuery("SELECT rootpage, tbl_name FROM sqlite_master"
					+ " WHERE tbl_name IN ('fooditem', 'items', 'invoice') AND rootpage > 0");
			while (rs.next()) {
				readPages.add(rs.getLong(1));
				if (rs.getString(2).equals("invoice"))
					writePages.add(rs.getLong(1));
			}
		}
	}

	// ---- small helpers --------------------------------------------------------------------------

	private PreparedStatement prepare(String sql, Object... params) throws SQLException {
		PreparedStatement ps = db.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
		return ps;
	}

	private int execute(String sql, Object... params) throws SQLException {
		try (PreparedStatement ps = prepare(sql, params)) {
			return ps.executeUpdate();
		}
	}

	/** First column of the first row, or null when there is no row. */
	private String text(String sql, Object... params) throws SQLException {
		try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** Like text(), but "" instead of null: the reply for an unknown key. */
	private String json(String sql, Object... params) throws SQLException {
		String s = text(sql, params);
		return s == null ? "" : s;
	}

	private static String bool(String column) {
		return "json(CASE WHEN " + column + " THEN 'true' ELSE 'false' END)";
	}

	private static boolean isTrue(String flag) {
		return flag.trim().equalsIgnoreCase("true");
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int integer(String s) {
		return (int) number(s);
	}

	private static JSONArray array(JSONObject req, String key) throws JSONException {
		JSONArray list = req.optJSONArray(key);
		if (list == null && !req.optString(key).isEmpty())
			list = new JSONArray(req.optString(key));
		return list == null ? new JSONArray() : list;
	}

	/** Table by id, or else by name (request 6 sends the name). */
	private String findTable(String idOrName) throws SQLException {
		return text("SELECT TableId FROM diningtable WHERE CAST(TableId AS TEXT) = ?1"
				+ " UNION ALL SELECT TableId FROM diningtable WHERE TableName = ?1 LIMIT 1", idOrName.trim());
	}

	// ---- JSON requests ----------------------------------------------------------------------------

	synchronized String company() throws SQLException {
		return json("SELECT json_object('Company', Company, 'Address', Address, 'City', City, 'State', State,"
				+ " 'ZipCode', ZipCode, 'Phone', Phone, 'Fax', Fax) FROM company LIMIT 1");
	}

	synchronized String photos() throws SQLException, IOException {
		JSONArray list = new JSONArray();
		try (PreparedStatement ps = prepare("SELECT itemno, photo FROM fooditem WHERE photo <> '' ORDER BY itemno");
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				File photo = new File(home, rs.getString(2));
				if (photo.isFile())
					list.put(new JSONObject().put("itemNo", rs.getString(1)).put("itemPhoto",
							Base64.getEncoder().encodeToString(Files.readAllBytes(photo.toPath()))));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		return list.toString();
	}

	/** The employee with this PIN, or "" (wrong PIN). */
	synchronized String login(String password) throws SQLException {
		return json("SELECT json_object('EMPLOYEEID', CAST(EMPLOYEEID AS TEXT), 'LastName', LastName,"
				+ " 'RoleID', CAST(RoleID AS TEXT)) FROM employee WHERE password = ?", password.trim());
	}

	/** All rooms, and the tables of one room. A table with an invoice has Status >= 1 and a UID. */
	synchronized String roomTables(String roomId) throws SQLException {
		return json("SELECT json_object('RoomList', json((SELECT json_group_array(json_object('RoomId',"
				+ " CAST(RoomId AS TEXT), 'RoomName', RoomName)) FROM (SELECT * FROM room ORDER BY RoomId))),"
				+ " 'TableList', json((SELECT json_group_array(json_object('TableId', TableId, 'TableName', TableName,"
				+ " 'PLeft', CAST(PLeft AS TEXT), 'PTop', CAST(PTop AS TEXT), 'Used', " + bool("Used")
				+ ", 'InvoiceId', InvoiceId, 'CustNum', CustNum,"
				+ " 'Status', CASE WHEN InvoiceId = '' THEN 0 WHEN Status < 1 THEN 1 ELSE Status END,"
				+ " 'UID', CASE WHEN InvoiceId <> '' AND UID = '' THEN '0' ELSE UID END))"
				+ " FROM (SELECT * FROM diningtable WHERE RoomId = ? ORDER BY TableId))))", roomId.trim());
	}

	synchronized void setGuests(String table, String invoice, String custNum) throws SQLException {
		execute("UPDATE diningtable SET CustNum = ? WHERE TableId = ?", integer(custNum), findTable(table));
		if (!invoice.trim().isEmpty())
			execute("UPDATE invoice SET custnum = ? WHERE invno = ?", custNum.trim(), invoice.trim());
	}

	/** Used=true: the pad takes the edit lock and sets the guests; false: it gives the lock back. */
	synchronized void lockTable(String table, String custNum, boolean used, int pad) throws SQLException {
		if (used)
			execute("UPDATE diningtable SET Used = 1, UsedBy = ?, CustNum = ? WHERE TableId = ?", pad,
					integer(custNum), findTable(table));
		else
			execute("UPDATE diningtable SET Used = 0, UsedBy = NULL, CustNum = CASE WHEN InvoiceId = '' THEN 0"
					+ " WHEN ?1 > 0 THEN ?1 ELSE CustNum END WHERE TableId = ?2", integer(custNum), findTable(table));
	}

	synchronized void releaseTable(String table) throws SQLException {
		execute("UPDATE diningtable SET Used = 0, UsedBy = NULL WHERE TableId = ?", findTable(table));
	}

	/** A closed connection gives back the locks it held. */
	synchronized void releaseLocks(int pad) {
		try {
			execute("UPDATE diningtable SET Used = 0, UsedBy = NULL WHERE UsedBy = ?", pad);
		} catch (SQLException e) {
			PosServer.log("release " + pad + ": " + e);
		}
	}

	synchronized String categories() throws SQLException {
		return json("SELECT json_group_array(json_object('CategoryEN', CategoryEN, 'CategoryCN', CategoryCN,"
				+ " 'seq', CAST(seq AS TEXT))) FROM (SELECT * FROM category ORDER BY seq)");
	}

	synchronized String menuItems(String seq) throws SQLException {
		return json("SELECT json_group_array(json_object('eName', ename, 'cName', etname, 'itemNo', itemno,"
				+ " 'priceOne', printf('%.2f', Price), 'sizeOne', size1, 'priceTwo', printf('%.2f', Price2),"
				+ " 'sizeTwo', size2, 'priceThree', printf('%.2f', Price3), 'sizeThree', size3,"
				+ " 'openPrice', " + bool("open = 'True'") + ", 'chef', chef, 'fire', fire, 'sushi', sushi,"
				+ " 'bar', bar, 'other1', other1, 'other2', other2, 'taxId', taxrate, 'note', note))"
				+ " FROM (SELECT * FROM fooditem WHERE category = ? ORDER BY sortno, itemno)", seq.trim());
	}

	synchronized String tasteCategories() throws SQLException {
		return json("SELECT json_group_array(json_object('TasteNameEN', TasteNameEN, 'TasteNameCN', TasteNameCN,"
				+ " 'TasteCateNo', CAST(TasteCateNo AS TEXT))) FROM (SELECT * FROM tastecategory ORDER BY TasteCateNo)");
	}

	synchronized String tasteItems(String tasteCateNo) throws SQLException {
		return json("SELECT json_group_array(json_object('eName', eName, 'cName', cName, 'itemno', itemno,"
				+ " 'price', printf('%.2f', price), 'open', " + bool("open = 'True'") + ", 'tax', tax))"
				+ " FROM (SELECT * FROM tasteitem WHERE TasteCateNo = ? ORDER BY itemno)", tasteCateNo.trim());
	}

	synchronized String modifiers(String itemNo) throws SQLException {
		return json("SELECT json_group_array(json_object('Ename', Ename, 'Cname', Cname, 'Itemno', Itemno,"
				+ " 'Price', printf('%.2f', Price), 'openPrice', " + bool("openPrice = 'True'") + ", 'taxId', taxId))"
				+ " FROM (SELECT * FROM modifier WHERE foodno = ? ORDER BY Itemno)", itemNo.trim());
	}

	synchronized String serviceFee() throws SQLException {
		return json("SELECT json_object('EnableServiceFee', " + bool("EnableServiceFee") + ", 'ServiceFeeRate',"
				+ " ServiceFeeRate, 'NumberOfGuest', NumberOfGuest, 'ServiceFeeWithTax', " + bool("ServiceFeeWithTax")
				+ ") FROM servicefee LIMIT 1");
	}

	synchronized String deliveryFee() throws SQLException {
		return json("SELECT json_object('EnableDeliveryFee', " + bool("EnableDeliveryFee") + ", 'DeliveryFee',"
				+ " DeliveryFee, 'DeliveryFeeWithTax', " + bool("DeliveryFeeWithTax") + ", 'DeliveryFeeTax',"
				+ " DeliveryFeeTax) FROM deliveryfee LIMIT 1");
	}

	/** The invoice's lines in reply-14 form; "[]" for an unknown invoice. */
	synchronized String invoiceRows(String invno) throws SQLException {
		return json("SELECT json_group_array(json_object('DescriptEN', e_desc, 'Qty', quantity,"
				+ " 'Price', printf('%.2f', price), 'Sub', printf('%.2f', amount), 'Sent', p_time, 'foodId', itemno,"
				+ " 'DescriptCN', c_desc, 'chef', chef, 'fire', fire, 'sushi', sushi, 'bar', bar, 'other1', other1,"
				+ " 'other2', other2, 'tax', tax, 'isVoid', isvoid,"
				+ " 'open', CASE WHEN lower(open) = 'true' THEN 'True' ELSE 'False' END,"
				+ " 'disRate', disrate, 'disCoupon', discoupon, 'disMemo', dismemo))"
				+ " FROM (SELECT * FROM items WHERE invno = ? ORDER BY lineno)", invno.trim());
	}

	/**
	 * Save (15) or send (12): creates the invoice (a new number when Invono is empty) or updates it,
	 * and replaces its lines with SentList. Null rows and rows with an empty Qty are skipped, "Del"
	 * rows dropped, "Void" rows kept as void. Save stores Sent "" as "00:00:00"; send stamps every
	 * ""/"00:00:00" row with the time and prints those rows on the kitchen printers they route to.
	 * A dine-in order marks its table (Status 1 after a save, 2 after a send).
	 */
	synchronized String saveOrder(JSONObject req, boolean send) throws SQLException, IOException {
		db.setAutoCommit(false);
		boolean committed = false;
		try {
			String invno = req.optString("Invono").trim();
			if (invno.isEmpty())
				invno = text("SELECT CAST(COALESCE(MAX(CAST(invno AS INTEGER)), 10000) + 1 AS TEXT) FROM invoice");
			if (text("SELECT invno FROM invoice WHERE invno = ?", invno) == null)
				execute("INSERT INTO invoice (invno, invdate) VALUES (?, date())", invno);
			String type = req.optString("Type").trim();
			int custType = type.matches("1|2|TakeOut") ? 1 : type.matches("4|Delivery") ? 2 : 0;
			String tableId = req.optString("TableID").trim();
			String table = custType != 0 ? null : findTable(tableId.isEmpty() ? req.optString("TableNo") : tableId);
			double total = number(req.optString("Total"));
			String custNum = req.optString("CustNo").trim();
			execute("UPDATE invoice SET totamount = ?, balance = ?, cust_type = ?, ordertype = ?, tableid = ?,"
					+ " tableno = ?, userid = ?, username = ?, custnum = ?, custid = ?, amount = ?, tax = ?,"
					+ " servicefee = ?, deliveryfee = ? WHERE invno = ?", total, total, custType, type,
					table == null ? "" : table, req.optString("TableNo").trim(), req.optString("UserId").trim(),
					req.optString("UserInfo").trim(), custNum, req.optString("CustId").trim(),
					number(req.optString("Amount")), number(req.optString("Tax")),
					number(req.optString("ServiceFee")), number(req.optString("DeliveryFee")), invno);

			execute("DELETE FROM items WHERE invno = ?", invno);
			String now = new SimpleDateFormat("HH:mm:ss").format(new Date());
			List<JSONObject> ticket = new ArrayList<>();
			JSONArray list = array(req, "SentList");
			JSONObject previous = null;
			for (int i = 0, lineno = 0; i < list.length(); i++) {
				JSONObject row = list.optJSONObject(i);
				String qty = row == null ? "" : row.optString("Qty").trim();
				if (qty.isEmpty() || qty.equals("Del"))
					continue;
				String sent = row.optString("Sent").trim();
				boolean unsent = sent.isEmpty() || sent.equals("00:00:00");
				if (unsent)
					sent = send ? now : "00:00:00";
				boolean isVoid = qty.equalsIgnoreCase("Void");
				String desc = row.optString("DescriptEN").trim();
				JSONObject line = new JSONObject().put("qty", isVoid ? "Void" : qty).put("en", desc)
						.put("cn", row.optString("DescriptCN").trim());
				for (String route : Printers.ROUTES) {
					String flag;
					if (row.has(route))
						flag = isTrue(row.optString(route)) ? "True" : "False";
					else if ((flag = text("SELECT " + route + " FROM fooditem WHERE itemno = ?",
							row.optString("itemNo").trim())) == null)
						flag = desc.startsWith("->") && previous != null ? previous.getString(route) : "False";
					line.put(route, flag);
				}
				String tax = row.optString("tax").trim();
				execute("INSERT INTO items (invno, lineno, itemno, quantity, price, amount, c_desc, e_desc, p_time,"
						+ " chef, fire, sushi, bar, other1, other2, tax, open, isvoid, disrate, discoupon, dismemo)"
						+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", invno, ++lineno,
						row.optString("itemNo").trim(), line.getString("qty"), number(row.optString("Price")),
						number(row.optString("Sub")), line.getString("cn"), desc, sent, line.getString("chef"),
						line.getString("fire"), line.getString("sushi"), line.getString("bar"),
						line.getString("other1"), line.getString("other2"), tax.isEmpty() ? "0" : tax,
						row.optString("open").trim(), isVoid ? "True" : row.optString("isVoid").trim(),
						row.optString("disRate").trim(), row.optString("disCoupon").trim(),
						row.optString("disMemo").trim());
				if (send && unsent)
					ticket.add(line);
				previous = line;
			}
			if (table != null)
				execute("UPDATE diningtable SET InvoiceId = ?, CustNum = ?, UID = CASE WHEN ?3 = '' THEN UID ELSE ?3 END,"
						+ " Status = ? WHERE TableId = ?", invno, integer(custNum), req.optString("UserId").trim(),
						send ? 2 : 1, table);
			db.commit();
			committed = true;
			if (send)
				printers.kitchen(invno, req, ticket);
			return invno;
		} catch (JSONException e) {
			throw new IOException(e);
		} finally {
			if (!committed)
				db.rollback();
			db.setAutoCommit(true);
		}
	}

	/** Print check (13): the check goes to printer PrintName; the invoice's table gets Status 3. */
	synchronized void printCheck(JSONObject req) throws SQLException, IOException {
		String invno = req.optString("Invono").trim();
		try {
			printers.check(req.optString("PrintName").trim(), invno, req, new JSONObject(company()));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		if (!invno.isEmpty())
			execute("UPDATE diningtable SET Status = 3 WHERE InvoiceId = ?", invno);
	}

	/** Up to 20 phone numbers that contain the digits typed. */
	synchronized String phones(String phone) throws SQLException {
		return json("SELECT json_group_array(json_object('Phone', Phone)) FROM (SELECT Phone FROM customer"
				+ " WHERE instr(Phone, ?) > 0 ORDER BY Phone LIMIT 20)", phone.trim());
	}

	/** The customer with this phone, or "" when there is none. */
	synchronized String customer(String phone) throws SQLException {
		return json("SELECT json_object('Phone', Phone, 'Name', Name, 'Address', Address, 'City', City, 'State', State,"
				+ " 'ZipCode', ZipCode, 'Note', Note, 'Note2', Note2, 'CustId', CAST(CustId AS TEXT))"
				+ " FROM customer WHERE Phone = ?", phone.trim());
	}

	/** Inserts the customer, or updates the one with the same phone; returns its CustId. */
	synchronized String saveCustomer(JSONObject req) throws SQLException {
		String phone = req.optString("Phone").trim();
		String level = req.optString("Custlevel").trim();
		execute("INSERT INTO customer (Phone, Name, Address, City, State, ZipCode, Note, Note2, Custlevel)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (Phone) DO UPDATE SET Name = excluded.Name,"
				+ " Address = excluded.Address, City = excluded.City, State = excluded.State,"
				+ " ZipCode = excluded.ZipCode, Note = excluded.Note, Note2 = excluded.Note2,"
				+ " Custlevel = excluded.Custlevel", phone, req.optString("Name").trim(),
				req.optString("Address").trim(), req.optString("City").trim(), req.optString("State").trim(),
				req.optString("ZipCode").trim(), req.optString("Note").trim(), req.optString("Note2").trim(),
				level.isEmpty() ? "1" : level);
		return json("SELECT CAST(CustId AS TEXT) FROM customer WHERE Phone = ?", phone);
	}

	// ---- raw SQL ------------------------------------------------------------------------------------

	/** Runs each π-separated command `mode≠db≠sql` and joins the results with π. */
	synchronized String runRaw(String line) {
		StringBuilder result = new StringBuilder();
		String[] commands = line.split(PI, -1);
		for (int i = 0; i < commands.length; i++) {
			if (i > 0)
				result.append(PI);
			result.append(runCommand(commands[i]));
		}
		return result.toString();
	}

	/** A query gives "OK" or "OK≠row|row" (columns joined by ~); a statement gives "DONE≠<count>". */
	private String runCommand(String command) {
		if (command.trim().isEmpty())
			return "";
		String[] parts = command.split(NOT_EQUAL, 3);
		if (parts.length < 3)
			return "ERR" + NOT_EQUAL + "bad command";
		String mode = parts[0].trim();
		String sql = parts[2].trim();
		try {
			if (mode.equals("0") && RAW_SELECT.matcher(sql).matches() && opensOnly(sql, false)) {
				List<String> rows = new ArrayList<>();
				try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(sql)) {
					int columns = rs.getMetaData().getColumnCount();
					while (rs.next()) {
						StringBuilder row = new StringBuilder();
						for (int c = 1; c <= columns; c++)
							row.append(c > 1 ? "~" : "").append(cell(rs.getObject(c)));
						rows.add(row.toString());
					}
				}
				return rows.isEmpty() ? "OK" : "OK" + NOT_EQUAL + String.join("|", rows);
			}
			if (mode.equals("1") && RAW_UPDATE.matcher(sql).matches() && opensOnly(sql, true)) {
				List<String> open = new ArrayList<>();
				try (PreparedStatement ps = prepare("SELECT invno FROM invoice WHERE balance <> 0"
						+ " AND invno IN (SELECT InvoiceId FROM diningtable)"); ResultSet rs = ps.executeQuery()) {
					while (rs.next())
						open.add(rs.getString(1));
				}
				int count;
				try (Statement st = db.createStatement()) {
					count = st.executeUpdate(sql);
				}
				// a payment that leaves the balance at 0 frees the invoice's table
				for (String invno : open)
					execute("UPDATE diningtable SET InvoiceId = '', CustNum = 0, Status = 0, UID = '', Used = 0,"
							+ " UsedBy = NULL WHERE InvoiceId = ?1 AND (SELECT balance FROM invoice WHERE invno = ?1) = 0",
							invno);
				return "DONE" + NOT_EQUAL + count;
			}
			return "ERR" + NOT_EQUAL + "not allowed";
		} catch (SQLException e) {
			return "ERR" + NOT_EQUAL + cell(e.getMessage());
		}
	}

	/**
	 * True when the statement's program opens no table but fooditem, items and invoice (and their
	 * indexes), and writes, if at all (update), only to invoice.
	 */
	private boolean opensOnly(String sql, boolean update) throws SQLException {
		try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery("EXPLAIN " + sql)) {
			while (rs.next()) {
				String opcode = rs.getString("opcode");
				long page = rs.getLong("p2");
				if (opcode.equals("OpenRead") || opcode.equals("ReopenIdx")) {
					if (!readPages.contains(page))
						return false;
				} else if (opcode.equals("OpenWrite")) {
					if (!update || !writePages.contains(page))
						return false;
				} else if (opcode.equals("Destroy") || opcode.equals("Clear") || opcode.equals("CreateBtree")) {
					return false;
				}
			}
		}
		return true;
	}

	/** A raw reply value: money with two decimals at least, no line breaks or separators. */
	private static String cell(Object value) {
		if (value == null)
			return "";
		String s;
		if (value instanceof Double) {
			BigDecimal d = BigDecimal.valueOf((Double) value);
			s = (d.scale() < 2 ? d.setScale(2) : d).toPlainString();
		} else {
			s = value.toString();
		}
		return s.replaceAll("[\\r\\n~|\u03C0\u2260]", " ");
	}
}
