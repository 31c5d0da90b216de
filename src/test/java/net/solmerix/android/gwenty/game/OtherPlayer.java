/*
 * Acts as a second client of the local game server: form-encoded POSTs to /ai/<name>/ that carry
 * the session cookie from the last Set-Cookie. The constructor signs up and records the nick and
 * the first soldier card's id. matchmaking stores the match id, and play adds it to every match
 * call, so a poll must have paired the players before play is used. Any reply other than 200 fails
 * the test.
 */
package net.solmerix.android.gwenty.game;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

/**
 * The other player of a multiplayer match: a client that speaks the game protocol to the server stand-in.
 * It keeps its own session cookie (java.net.http, not the app's process-wide CookieHandler).
 */
final class OtherPlayer {

	private final HttpClient http = HttpClient.newHttpClient();
	private String cookie = "";
	/** The match id, once paired; the first soldier card of the player's deck. */
	String match, soldier, nick;

	/** Signs up a new account and reads its deck. */
	OtherPlayer(String name) {
		// Field 1 of the sign-up reply, split on "|-|", is the nick.
		nick = body("signup", "shared_username", name, "shared_password1", "pw", "shared_password2", "pw").split("\\|-\\|")[1];
		// The deck reply's field 1 lists cards split on "|!|"; the id of the first card naming
		// CartaSoldato is the text before its first "|*|".
		for (String card : body("scarica_carte/0").split("\\|-\\|")[1].split("\\|!\\|"))
			if (soldier == null && card.contains("CartaSoldato")) soldier = card.substring(0, card.indexOf("|*|"));
	}

	/** One matchmaking poll; the match string about the opponent once paired, else null. */
	String matchmaking() {
		String reply = body("matchmaking", "fazione", "0", "r", "0", "valt", "1");
		if (!reply.contains("|*|")) return null;
		// The match id is the text before the first "|*|" of the paired reply.
		match = reply.substring(0, reply.indexOf("|*|"));
		return reply;
	}

	/** The app's moves received so far: each poll of match/ adds the move waiting, if any. */
	java.util.List<String> moves() {
		// Each call polls once, so repeated calls from a runUntil collect the app's moves in
		// order.
		String move = play("match");
		if (!move.isEmpty()) moves.add(move);
		return moves;
	}

	private final java.util.List<String> moves = new java.util.ArrayList<>();

	/** Asks for the next round: true once both players have asked. */
	boolean roundDone() {
		return play("matchround").equals("0");
	}

	/** Posts to match/, matchinit/, matchround/ or matchfinish/ of this match; "p" is added. */
	String play(String name, String... params) {
		// The match id is sent as "p" ahead of the caller's name/value pairs.
		String[] all = new String[params.length + 2];
		all[0] = "p";
		all[1] = match;
		System.arraycopy(params, 0, all, 2, params.length);
		return body(name, all);
	}

	String body(String name, String... params) {
		HttpResponse<String> reply = post(name, params);
		if (reply.statusCode() != 200) throw new AssertionError(name + " answered " + reply.statusCode());
		return reply.body();
	}

	HttpResponse<String> post(String name, String... params) {
		StringJoiner form = new StringJoiner("&");
		// The parameters come in name/value pairs; only the values are URL-encoded.
		for (int i = 0; i < params.length; i += 2)
			form.add(params[i] + "=" + URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:8642/ai/" + name + "/"))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form.toString()));
		if (!cookie.isEmpty()) request.header("Cookie", cookie);
		HttpResponse<String> reply;
		try {
			reply = http.send(request.build(), HttpResponse.BodyHandlers.ofString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Only the cookie's name=value part, before the first ';', is sent back on later requests.
		reply.headers().firstValue("Set-Cookie").ifPresent(c -> cookie = c.substring(0, c.indexOf(';')));
		return reply;
	}
}
