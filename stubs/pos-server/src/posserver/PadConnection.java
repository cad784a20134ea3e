/*
 * Stand-in for the restaurant POS server: one pad's connection. Each line read is one request
 * (a JSON object, or raw-SQL text commands); each reply is one line. A connection whose first line
 * starts with "GET " is answered as HTTP/1.0 (the update check) and closed.
 */
package posserver;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

final class PadConnection implements Runnable {
	private final int id;
	private final Socket socket;
	private final Store store;
	private final byte[] apk;
	private Writer out;

	PadConnection(int id, Socket socket, Store store, byte[] apk) {
		this.id = id;
		this.socket = socket;
		this.store = store;
		this.apk = apk;
	}

	@Override
	public void run() {
		try (Socket s = socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
			String line = in.readLine();
			if (line != null && line.startsWith("GET ")) {
				serveHttp(line, in, s.getOutputStream());
				return;
			}
			for (; line != null; line = in.readLine()) {
				try {
					answer(line.trim());
				} catch (IOException e) {
					throw e;
				} catch (Exception e) {
					PosServer.log("pad " + id + " error on " + line + ": " + e);
				}
			}
		} catch (IOException e) {
		} finally {
			store.releaseLocks(id);
			PosServer.log("pad " + id + " closed");
		}
	}

	private void answer(String line) throws Exception {
		if (line.isEmpty())
			return;
		if (!line.startsWith("{")) {
			PosServer.log("pad " + id + " raw " + line);
			send(store.runRaw(line));
			return;
		}
		JSONObject req = new JSONObject(line);
		int code = req.has("actionCode") ? req.getInt("actionCode") : req.getInt("action");
		PosServer.log("pad " + id + " action " + code);
		switch (code) {
		case 0: // connect: company info, then the item photos
			reply(0, store.company());
			reply(16, store.photos());
			break;
		case 1: // KEY_ACTION / PAD_INFO_ACTION: the licence check always refuses
			reply(1, "false");
			break;
		case 2:
			reply(2, store.login(req.optString("password")));
			break;
		case 3:
			reply(3, store.roomTables(req.optString("RoomId")));
			break;
		case 4:
			store.setGuests(req.optString("TableId"), req.optString("InvoiceId"), req.optString("CustNum"));
			reply(4, "true");
			break;
		case 5:
			store.lockTable(req.optString("TableId"), req.optString("CustNum"), req.optBoolean("Used"), id);
			reply(5, "true");
			break;
		case 6: // the app may send the table name as TableId
			store.releaseTable(req.optString("TableId"));
			reply(6, "true");
			break;
		case 7: // categories, then the service-fee settings
			reply(7, store.categories());
			reply(21, store.serviceFee());
			break;
		case 8:
			reply(8, store.menuItems(req.optString("seq")));
			break;
		case 9:
			reply(9, store.tasteCategories());
			break;
		case 10:
			reply(10, store.tasteItems(req.optString("TasteCateNo")));
			break;
		case 11:
			reply(11, store.modifiers(req.optString("itemNo")));
			break;
		case 12: // send to the kitchen (also SENT_ACTION)
			reply(12, store.saveOrder(req, true));
			break;
		case 13: // print check: no screen handles 13, so it is only printed
			store.printCheck(req);
			break;
		case 14:
			reply(14, store.invoiceRows(req.optString("Invoice")));
			break;
		case 15:
			reply(15, store.saveOrder(req, false));
			break;
		case 17:
			reply(17, store.phones(req.optString("Phone")));
			break;
		case 18:
			reply(18, store.customer(req.optString("Phone")));
			break;
		case 19:
			reply(19, store.saveCustomer(req));
			break;
		case 20:
			reply(20, store.deliveryFee());
			break;
		case 21: // ACTION_HEARTBEAT asks for the service-fee settings
			reply(21, store.serviceFee());
			break;
		default: // keep-alives and unknown codes get no answer
			break;
		}
	}

	private void reply(int code, String resultLists) throws IOException, JSONException {
		send(new JSONObject().put("actionCode", code).put("resultLists", resultLists).toString());
	}

	private void send(String message) throws IOException {
		out.write(message);
		out.write("\n");
		out.flush();
	}

	private void serveHttp(String requestLine, BufferedReader in, OutputStream raw) throws IOException {
		String host = socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort();
		for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
			if (h.regionMatches(true, 0, "Host:", 0, 5))
				host = h.substring(5).trim().replaceAll("[^A-Za-z0-9.:\\[\\]-]", "");
		}
		String path = requestLine.split(" ")[1].replaceAll("\\?.*", "");
		PosServer.log("http " + path);
		String status = "200 OK";
		String type;
		byte[] body;
		if (path.equals("/update")) {
			type = "application/json";
			body = ("{\"version\":2,\"name\":\"masterchefpad.apk\",\"url\":\"http://" + host + "/masterchefpad.apk\"}")
					.getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/masterchefpad.apk")) {
			type = "application/vnd.android.package-archive";
			body = apk;
		} else {
			status = "404 Not Found";
			type = "text/plain";
			body = "not found\n".getBytes(StandardCharsets.UTF_8);
		}
		raw.write(("HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		raw.write(body);
		raw.flush();
	}
}
