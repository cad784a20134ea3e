/*
 * Stand-in for the restaurant POS server: its printers. Each print job is a text file in
 * <dataDir>/printers/, named <route>-ticket-<invno>-<seq>.txt (kitchen tickets) or
 * <route>-check-<invno>-<seq>.txt (checks), where route is one of the six printer routes.
 */
package posserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Printers {
	/** The routing flags of an item, and the printers; PrintName "0".."5" indexes this list. */
	static final String[] ROUTES = { "chef", "fire", "sushi", "bar", "other1", "other2" };

	private final File dir;
	private int sequence;

	Printers(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	/** One ticket per route that at least one of the lines (each with its flags) routes to. */
	synchronized void kitchen(String invno, JSONObject order, List<JSONObject> lines)
			throws IOException, JSONException {
		for (String route : ROUTES) {
			StringBuilder text = new StringBuilder();
			for (JSONObject line : lines) {
				if (line.getString(route).equals("True"))
					text.append(String.format("%-5s %s  %s%n", line.getString("qty").equals("Void") ? "VOID"
							: line.getString("qty"), line.getString("en"), line.getString("cn")));
			}
			if (text.length() > 0)
				write(route + "-ticket", invno, "KITCHEN TICKET " + route.toUpperCase() + "\n" + header(invno, order)
						+ "----------------------------------------\n" + text);
		}
	}

	/** The check, on the printer that PrintName indexes (default and fallback: the last one). */
	synchronized void check(String printName, String invno, JSONObject check, JSONObject company)
			throws IOException, JSONException {
		int index = printName.matches("[0-5]") ? Integer.parseInt(printName) : ROUTES.length - 1;
		StringBuilder text = new StringBuilder();
		text.append(company.optString("Company")).append('\n').append(company.optString("Address")).append('\n')
				.append(company.optString("City")).append(", ").append(company.optString("State")).append(' ')
				.append(company.optString("ZipCode")).append('\n').append("Tel ").append(company.optString("Phone"))
				.append("\n\nCHECK\n").append(header(invno, check)).append("----------------------------------------\n");
		JSONArray rows = check.optJSONArray("CheckList");
		for (int i = 0; rows != null && i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			String qty = row == null ? "" : row.optString("Qty").trim();
			if (qty.isEmpty() || qty.equals("Del"))
				continue;
			text.append(String.format("%-5s %-30s %8s%n", qty.equals("Void") ? "VOID" : qty,
					row.optString("DescriptEN").trim(), qty.equals("Void") ? "" : row.optString("Sub").trim()));
		}
		text.append("----------------------------------------\n");
		for (String key : new String[] { "SubTotal", "Tax", "ServiceFee", "DeliveryFee", "Total" })
			text.append(String.format("%-30s %14s%n", key, check.optString(key)));
		write(ROUTES[index] + "-check", invno, text.toString());
	}

	private static String header(String invno, JSONObject order) {
		String type = order.optString("Type").trim();
		String kind = type.equals("1") ? "T.Out In" : type.equals("2") ? "T.Out Call" : type.equals("4") ? "Delivery"
				: type.equals("3") ? "Dine-in" : type;
		String table = order.optString("TableNo").trim();
		return "Invoice: " + invno + "\n" + "Order: " + kind + (table.isEmpty() ? "" : "  Table: " + table
				+ "  Guests: " + order.optString("CustNo").trim()) + "\n" + "Server: " + order.optString("UserInfo").trim()
				+ "\n" + "Time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\n";
	}

	private void write(String name, String invno, String text) throws IOException {
		String file = String.format("%s-%s-%04d.txt", name, invno.isEmpty() ? "none" : invno.replaceAll("\\W", "_"),
				++sequence);
		Files.write(new File(dir, file).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
