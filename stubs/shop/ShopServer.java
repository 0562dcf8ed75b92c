/*
 * Stand-in for the shop server. It answers the order lookup and the stock check from a data file
 * (stubs/shop.properties): order.<orderId> is the JSON of an order, stock.<gid> a goods' stock.
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class ShopServer {

	public static void start(String dataFile, int port) throws IOException {
		Properties data = new Properties();
		data.load(new FileReader(dataFile, StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/order/getOrderInfo", exchange -> {
			String order = data.getProperty("order." + form(exchange).get("orderId"), "");
			answer(exchange, "{\"getOrderInfo\":[" + order + "]}");
		});
		server.createContext("/goods/checkKucun", exchange -> {
			Map<String, String> form = form(exchange);
			String[] gids = form.get("gid").split(","), counts = form.get("count").split(",");
			boolean enough = gids.length == counts.length;
			for (int i = 0; enough && i < gids.length; i++) {
				enough = Integer.parseInt(counts[i]) <= Integer.parseInt(data.getProperty("stock." + gids[i], "0"));
			}
			answer(exchange, "{\"kucun\":\"" + (enough ? "1" : "0") + "\"}");
		});
		server.start();
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = URLDecoder.decode(pair, StandardCharsets.UTF_8).split("=", 2);
			form.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		return form;
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		start(args[0], Integer.parseInt(args[1]));
	}
}
