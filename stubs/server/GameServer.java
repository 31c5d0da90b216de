/*
 * Local stand-in for the game's server (not the real server): a small JDK HttpServer program that
 * answers the requests the app sends under /ai/<name>/ (see notes/server.md), state in memory.
 * Start: java -cp <compiled classes>:stubs server.GameServer [port]   (127.0.0.1, port 8642)
 * The placeholder card images (stubs/server/*.png) are read from the class path as server/<kind>.png.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.Executors;

public class GameServer {
    static final String PKG = "net.solmerix.android.gwenty.models.";
    /** Form field names: the values of the app's string resources shared_username and shared_password. */
    static final String USER = "shared_username", PASS = "shared_password";
    static final String[] FAC = {"ninja", "cavalieri", "mostri"}, KIND = {"soldati", "arcieri", "trabucchi"};
    static final String[] CLS = {"CartaSoldato", "CartaArciere", "CartaTrabucco"};
    static final String[] MAGIA = {"sole", "ghiaccio", "vento", "pioggia", "luna"};
    static final String[] COMUNI = {"fantoccio", "grido_di_guerra", "fiamme_dell_inferno"};
    static final String[] SKUS = {"gemme_100", "gemme_550", "gemme_1200"};
    static final int WIN_GEMS = 10;
    static final Set<String> NAMES = new HashSet<>(Arrays.asList("scarica_carte", "scarica_carte_pers", "lista_premi", "aggiorna_nickname",
            "aggiorna_avatar", "aggiorna_dati_utente", "aggiorna_selezione_carte", "sblocca_regnanti", "classifica", "pesca_carte", "carta_eroe",
            "init_store", "init_purchase", "fail_purchase", "check_purchase", "process_purchase", "matchmaking", "matchinit", "match", "matchround", "matchfinish"));

    /** Silence after which the other player of a match is answered 334; waiting time of a matchmaking entry. */
    public long silentMillis = 30000, waitMillis = 15000;
    /** Gold and gems of a new account; a matchmaking poll with a lower avc gets 600, an update check with a lower version code a message. */
    public int startGold = 400, startGems = 0, minVersion = 0;
    /** True: the app gets an account's nickname only once the player has chosen one (it then offers to set it); false: "playerN" from the start. */
    public boolean nicknameUntilChosen;
    /** Names (the segment after /ai/) that answer 503 while listed: a test's failed request. */
    public final Set<String> failing = Collections.synchronizedSet(new HashSet<>());

    static class Card {
        int id, val, tipo, eff, mazzo; String cls, res = ""; boolean spec, sel;
        String ser() {
            return id + "|*|" + PKG + cls + "|*|" + val + "|*|" + spec + "|*|" + tipo + "|*|" + eff + "|*|" + sel + "|*|" + mazzo + "|*|" + res + "|*|";
        }
    }
    static class User {
        String name, pass, nick, obt = "", rulers; boolean guest, nickChanged, recover, showRewards;
        int gold, gems, level, played, won, drawn, lost, points, streak; int[] av = new int[4];
        List<List<Card>> decks = new ArrayList<>(); Map<String, byte[]> heroes = new LinkedHashMap<>(); LocalDate lastReward;
    }
    static class Session { String token = hex(); User user; }
    static class Wait { User u; int f; Map<String, String> cards; String r, valt, ready; long seen; }
    static class Side { User u; int f; Map<String, String> cards; String r, valt, claim; Deque<String> queue = new ArrayDeque<>(); long seen; int rounds; boolean roundPending; }
    static class Match { String id; Side[] s = new Side[2]; String t; int winner = -2; }
    static class Payload { User u; String sku; boolean used; }

    HttpServer http;
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<User, Wait> waiting = new LinkedHashMap<>();
    final Map<String, Match> matches = new HashMap<>();
    final Map<String, Payload> payloads = new HashMap<>();
    final String since = utcNow(), storeKey;
    int nextId = 1000, matchNo;
    /** For tests: the purchase requests received, in order, each one's form fields with its name under "" (init_purchase's payload under "reply"). */
    public final List<Map<String, String>> purchaseLog = Collections.synchronizedList(new ArrayList<>());
    /** For tests: the deck and ruler requests received (aggiorna_selezione_carte, sblocca_regnanti), in order, each one's form fields with its name under "". */
    public final List<Map<String, String>> deckLog = Collections.synchronizedList(new ArrayList<>());

    GameServer() throws Exception {
        storeKey = Base64.getEncoder().encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
    }

    public static GameServer start(int port) throws Exception {
        GameServer g = new GameServer();
        g.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        g.http.createContext("/", g::serve);
        g.http.setExecutor(Executors.newCachedThreadPool());
        g.http.start();
        return g;
    }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
        System.out.println("game server stand-in on http://127.0.0.1:" + (args.length > 0 ? args[0] : "8642"));
    }

    static final class Reply extends Exception {
        final int code; final String body;
        Reply(int code, String body) { super(null, null, false, false); this.code = code; this.body = body; }
    }
    static Reply fail(int code) { return new Reply(code, ""); }

    void serve(HttpExchange ex) throws IOException {
        try {
            String[] seg = ex.getRequestURI().getPath().replaceFirst("^/ai/", "").split("/");
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type"), type = "text/plain; charset=utf-8", out;
            if (failing.contains(seg[0])) { send(ex, 503, "", type); return; }
            if (seg[0].equals("img") || seg[0].equals("eroe")) { image(ex, seg); return; }
            Map<String, String> p = ct != null && ct.startsWith("multipart/") ? multipart(body, ct) : form(new String(body, StandardCharsets.UTF_8));
            synchronized (this) {
                try { out = handle(ex, seg, p); } catch (Reply r) { send(ex, r.code, r.body, type); return; }
            }
            send(ex, 200, out, seg[0].equals("classifica") ? "application/json; charset=utf-8" : type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "", "text/plain; charset=utf-8");
        }
    }

    String handle(HttpExchange ex, String[] seg, Map<String, String> p) throws Reply {
        boolean post = ex.getRequestMethod().equals("POST");
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        switch (seg[0]) {
            case "check_update": return num(seg.length > 1 ? seg[1] : "", 0, Integer.MAX_VALUE) < minVersion
                    ? "<b>È disponibile una nuova versione.</b><br>Aggiorna il gioco per continuare a giocare online." : "";
            case "scarica_risorse": return p.getOrDefault("timestamp", "0").compareTo(since) >= 0 ? "" : resources(base);
            case "login": case "signup": return account(ex, seg[0], post, p);
            case "recover_user": {
                User u = users.get(p.getOrDefault(USER, ""));
                if (u == null) throw fail(404);
                u.recover = true; return "";
            }
        }
        if (!NAMES.contains(seg[0])) throw fail(404);
        User u = user(ex);
        if (seg[0].equals("aggiorna_selezione_carte") || seg[0].equals("sblocca_regnanti")) { Map<String, String> r = new HashMap<>(p); r.put("", seg[0]); deckLog.add(r); }
        if (seg[0].endsWith("_purchase")) { Map<String, String> r = new HashMap<>(p); r.put("", seg[0]); purchaseLog.add(r); }
        switch (seg[0]) {
            case "scarica_carte": return u.gems + "|-|" + serialize(u.decks.get(num(seg.length > 1 ? seg[1] : "0", 0, 2)), false);
            case "scarica_carte_pers": {
                StringJoiner j = new StringJoiner("|");
                for (String n : u.heroes.keySet()) j.add(base + "/ai/eroe/" + n);
                return j.toString();
            }
            case "lista_premi": return rewards(u, base);
            case "aggiorna_nickname": {
                String n = p.getOrDefault("nickname", "");
                if (n.length() < 3 || n.length() > 15 || n.contains("|")) throw fail(400);
                for (User o : users.values()) if (o != u && o.nick.equalsIgnoreCase(n)) throw fail(401);
                if (u.nickChanged) throw fail(405);
                u.nick = n; u.nickChanged = true; return "";
            }
            case "aggiorna_avatar": u.av[num(p.get("f"), 0, 3)] = num(p.get("a"), 0, 99); return "";
            case "aggiorna_dati_utente": merge(u, p); return "";
            case "aggiorna_selezione_carte": {
                Map<String, String> cfg = config(p.getOrDefault("config", ""));
                for (Card c : u.decks.get(num(p.get("fazione"), 0, 2))) {
                    String s = cfg.get("" + c.id);
                    if (s != null) c.sel = Boolean.parseBoolean(s.split("\\|\\*\\|")[6]);
                }
                return "";
            }
            case "sblocca_regnanti": {
                if (u.gold < 2000) throw fail(405);
                String r = p.getOrDefault("r", "");
                if (r.split("\\|!\\|").length != 18) throw fail(400);
                u.gold -= 2000; u.rulers = r; return "";
            }
            case "classifica": return ranking(u, Math.max(1, num(seg.length > 1 ? seg[1] : "0", 0, 99999)));
            case "pesca_carte": {
                boolean gems = p.getOrDefault("t", "0").equals("1");
                int f = num(p.get("fazione"), 0, 2), q = num(p.get("q"), 1, 3), cost = (gems ? 150 : 100) * q;
                if ((gems ? u.gems : u.gold) < cost) throw fail(405);
                if (gems) u.gems -= cost; else u.gold -= cost;
                List<Card> drawn = new ArrayList<>();
                Random rnd = new Random();
                for (int i = 0; i < q; i++) drawn.add(unit(rnd.nextInt(3), gems ? 5 + rnd.nextInt(4) : 1 + rnd.nextInt(8), f, false));
                u.decks.get(f).addAll(drawn);
                return u.gems + "|-|" + serialize(drawn, false);
            }
            case "carta_eroe": {
                int f = num(p.get("f"), 0, 2), v = num(p.get("v"), 7, 15), price = v == 10 ? 1000 : v == 15 ? 1500 : 700;
                if (v != 7 && v != 10 && v != 15) throw fail(400);
                for (Card c : u.decks.get(f)) if (c.spec && c.val == v && c.res.startsWith("http")) throw fail(401);
                if (u.gems < price) throw fail(405);
                byte[] png = p.getOrDefault("immagine", "").getBytes(StandardCharsets.ISO_8859_1);
                if (png.length == 0) throw fail(400);
                u.gems -= price;
                String c = p.getOrDefault("c", "2");
                Card h = unit(c.equals("3") ? 1 : c.equals("4") ? 2 : 0, v, f, false);
                h.spec = true;
                String name = "eroe_" + h.id + ".png";
                h.res = base + "/ai/eroe/" + name;
                u.heroes.put(name, png);
                u.decks.get(f).add(h);
                return u.gems + "|-|" + h.ser() + "|!|";
            }
            case "init_store": {
                StringJoiner j = new StringJoiner("|_|");
                for (String s : SKUS) j.add(s + "|-|" + base + "/ai/img/" + s + ".png");
                return j + "|=|" + storeKey;
            }
            case "init_purchase": {
                Payload pl = new Payload();
                pl.u = u; pl.sku = p.getOrDefault("s", "");
                if (!Arrays.asList(SKUS).contains(pl.sku)) throw fail(400);
                String id = hex();
                payloads.put(id, pl);
                purchaseLog.get(purchaseLog.size() - 1).put("reply", id);
                return id;
            }
            case "fail_purchase": {
                Payload pl = payloads.get(p.getOrDefault("p", ""));
                if (pl != null && pl.u == u) pl.used = true;
                return "";
            }
            case "check_purchase": purchase(u, p); return "ok";
            case "process_purchase": {
                Payload pl = purchase(u, p);
                pl.used = true;
                u.gems += Integer.parseInt(pl.sku.substring(6));
                return "" + u.gems;
            }
            case "matchmaking": return matchmaking(u, p);
        }
        Match m = matches.get(p.getOrDefault("p", ""));
        int i = m == null ? -1 : m.s[0].u == u ? 0 : m.s[1].u == u ? 1 : -1;
        if (i < 0) throw fail(334);
        Side me = m.s[i], other = m.s[1 - i];
        me.seen = System.currentTimeMillis();
        boolean gone = m.winner == -2 && me.seen - other.seen > silentMillis;
        switch (seg[0]) {
            case "matchinit":
                if (p.containsKey("t")) { m.t = p.get("t"); return "ok"; }
                if (m.t != null) return m.t.equals("0") ? "1" : "0";
                if (gone) throw fail(334);
                return "";
            case "match":
                if (p.containsKey("c")) { other.queue.add(move(m, i, p)); return "ok"; }
                if (!me.queue.isEmpty()) return me.queue.poll();
                if (gone) throw fail(334);
                return "";
            case "matchround":
                if (!me.roundPending) { me.roundPending = true; me.rounds++; }
                if (other.rounds >= me.rounds) { me.roundPending = false; return "0"; }
                if (gone) throw fail(334);
                return "1";
            case "matchfinish":
                me.claim = p.getOrDefault("v", "1");
                if (m.winner == -2 && (other.claim != null || gone)) finish(m);
                return m.winner == -2 ? "" : m.winner == i ? "" + WIN_GEMS : "1";
        }
        throw fail(404);
    }

    String account(HttpExchange ex, String what, boolean post, Map<String, String> p) throws Reply {
        Session s = session(ex, true);
        if (!post) return what.equals("login") && s.user != null ? "" : s.token;
        if (what.equals("login")) {
            if (!p.containsKey(USER)) {
                if (s.user == null) throw fail(403);
                merge(s.user, p); return "";
            }
            User u = users.get(p.get(USER));
            if (u == null || !u.pass.equals(p.get(PASS))) throw fail(403);
            s.user = u; merge(u, p); reward(u);
            return loginString(s);
        }
        String name = p.getOrDefault(USER, "");
        if (p.containsKey("g")) {
            if (s.user == null) throw fail(403);
            if (users.containsKey(name) || name.isEmpty()) throw fail(409);
            users.remove(s.user.name); s.user.name = name; s.user.guest = false; users.put(name, s.user);
            return "";
        }
        User u = users.get(name);
        if (u != null) {
            if (!u.recover) throw fail(409);
            u.recover = false; return "recover::" + u.pass;
        }
        String pw = p.getOrDefault(PASS + "1", "");
        if (name.isEmpty() || pw.isEmpty() || !pw.equals(p.get(PASS + "2"))) throw fail(403);
        u = new User();
        u.name = name; u.pass = pw; u.guest = "1".equals(p.get("guest")); u.nick = "player" + (users.size() + 1);
        u.gold = startGold; u.gems = startGems;
        u.rulers = String.join("", Collections.nCopies(18, "false|!|"));
        for (int f = 0; f < 3; f++) {
            List<Card> d = new ArrayList<>();
            for (int k = 0; k < 3; k++) for (int v = 1; v <= 8; v++) d.add(unit(k, v, f, true));
            for (int t = 0; t < 5; t++) d.add(card("CartaMagia", 0, t, f, t != 2 && t != 4));
            for (int t = 0; t < 3; t++) d.add(card("CartaSpeciale", 0, t, f, true));
            u.decks.add(d);
        }
        users.put(name, u);
        s.user = u;
        return loginString(s);
    }

    String loginString(Session s) {
        User u = s.user;
        return String.join("|-|", s.token, u.nickChanged || !nicknameUntilChosen ? u.nick : "", "" + u.av[0], "" + u.av[1], "" + u.av[2], "" + u.av[3],
                "" + u.gold, "" + u.level, u.obt, "" + u.gems, u.rulers);
    }

    static void merge(User u, Map<String, String> p) {
        try { if (p.containsKey("o")) u.gold = Math.max(0, Integer.parseInt(p.get("o"))); } catch (NumberFormatException e) { }
        try { if (p.containsKey("l")) u.level = Math.max(u.level, Integer.parseInt(p.get("l"))); } catch (NumberFormatException e) { }
        if (p.get("obt") != null && !p.get("obt").isEmpty()) u.obt = p.get("obt");
    }

    /** Today's daily reward, credited once a day at login: gold on days 1-6, gems on day 7 of a streak. */
    static void reward(User u) {
        LocalDate today = LocalDate.now();
        if (today.equals(u.lastReward)) return;
        u.streak = today.minusDays(1).equals(u.lastReward) ? (u.streak + 1) % 7 : 0;
        u.lastReward = today; u.showRewards = true;
        if (u.streak == 6) u.gems += 20; else u.gold += 50 * (u.streak + 1);
    }

    static String rewards(User u, String base) {
        if (!u.showRewards) return "";
        u.showRewards = false;
        StringJoiner j = new StringJoiner(",", "[", "]");
        for (int d = 0; d < 7; d++)
            j.add("{\"img\":\"" + base + "/ai/img/premio_" + (d == 6 ? "gemme" : "oro") + ".png\",\"selezionato\":" + (d <= u.streak ? 1 : 0)
                    + ",\"oggi\":" + (d == u.streak ? 1 : 0) + ",\"tipo\":" + (d == 6 ? 1 : 0) + ",\"valore\":" + (d == 6 ? 20 : 50 * (d + 1)) + "}");
        return j.toString();
    }

    String ranking(User me, int page) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) if (u.played > 0) list.add(u);
        list.sort((a, b) -> a.points != b.points ? b.points - a.points : b.won - a.won);
        int max = 10, pages = Math.max(1, (list.size() + max - 1) / max);
        page = Math.min(page, pages);
        StringJoiner j = new StringJoiner(",", "[", "]");
        for (User u : list.subList((page - 1) * max, Math.min(list.size(), page * max)))
            j.add("{\"nickname\":\"" + u.nick.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"vinte\":" + u.won + ",\"punti\":" + u.points
                    + ",\"pareggiate\":" + u.drawn + ",\"perse\":" + u.lost + ",\"giocate\":" + u.played + "}");
        return "{\"massimopagine\":" + pages + ",\"pagina\":" + page + ",\"max\":" + max + ",\"posizione\":" + (list.indexOf(me) + 1) + ",\"lista\":" + j + "}";
    }

    /** A test's ranked player: this account (made when absent, its nickname its name) gets these results. */
    public synchronized void scores(String username, int won, int drawn, int lost) {
        User u = users.computeIfAbsent(username, n -> { User o = new User(); o.name = o.nick = n; return o; });
        u.won = won; u.drawn = drawn; u.lost = lost; u.played = won + drawn + lost; u.points = 3 * won + drawn;
    }

    /** A test's nickname chosen elsewhere: by another account (made when absent), or by this one on another device. */
    public synchronized void nicknameChosen(String username, String nick) {
        User u = users.computeIfAbsent(username, n -> { User o = new User(); o.name = n; return o; });
        u.nick = nick; u.nickChanged = true;
    }

    /** A test's look at an account's avatars (one per faction). */
    public synchronized int[] avatars(String username) {
        return users.get(username).av.clone();
    }

    /** A test's look at an account: gold|-|level|-|finished objectives|-|gems, or null. */
    public synchronized String profile(String username) {
        User u = users.get(username);
        return u == null ? null : u.gold + "|-|" + u.level + "|-|" + u.obt + "|-|" + u.gems;
    }

    /** A test's daily-reward streak: the account took its reward yesterday, the day-th of its streak (1-7). */
    public synchronized void rewardedYesterday(String username, int day) {
        User u = users.get(username);
        u.lastReward = LocalDate.now().minusDays(1); u.streak = day - 1;
    }

    Payload purchase(User u, Map<String, String> p) throws Reply {
        Payload pl = payloads.get(p.getOrDefault("p", ""));
        if (pl == null || pl.used || pl.u != u || !pl.sku.equals(p.get("s"))) throw fail(403);
        return pl;
    }

    String matchmaking(User u, Map<String, String> p) throws Reply {
        if (num(p.getOrDefault("avc", "" + minVersion), 0, Integer.MAX_VALUE) < minVersion) throw fail(600);
        long now = System.currentTimeMillis();
        Wait w = waiting.get(u);
        if (w != null && w.ready != null) { waiting.remove(u); return w.ready; }
        if (w == null) { w = new Wait(); w.u = u; waiting.put(u, w); }
        w.f = num(p.get("fazione"), 0, 2);
        w.cards = p.containsKey("config") ? config(p.get("config")) : config(serialize(u.decks.get(w.f), true));
        w.r = p.getOrDefault("r", "0"); w.valt = p.getOrDefault("valt", "0"); w.seen = now;
        for (Iterator<Wait> it = waiting.values().iterator(); it.hasNext(); ) {
            Wait o = it.next();
            if (o == w || o.ready != null) continue;
            if (now - o.seen > waitMillis) { it.remove(); continue; }
            Match m = new Match();
            m.id = "m" + (++matchNo);
            m.s[0] = side(w); m.s[1] = side(o);
            matches.put(m.id, m);
            o.ready = matchString(m, 1, false);
            waiting.remove(u);
            return matchString(m, 0, true);
        }
        return "0";
    }

    static Side side(Wait w) {
        Side s = new Side();
        s.u = w.u; s.f = w.f; s.cards = w.cards; s.r = w.r; s.valt = w.valt; s.seen = w.seen;
        return s;
    }

    static String matchString(Match m, int i, boolean paused) {
        Side o = m.s[1 - i];
        StringJoiner urls = new StringJoiner("|");
        for (String c : o.cards.values()) {
            String[] fl = c.split("\\|\\*\\|");
            if (fl.length > 8 && fl[8].startsWith("http")) urls.add(fl[8]);
        }
        return String.join("|*|", m.id, "" + paused, o.u.nick, "" + o.f, "" + o.cards.size(), o.r, o.valt, "" + o.u.av[o.f], urls.toString());
    }

    /** A move for the other player: ns|o|nc|o|<card, -99 or leader>[|p|<cards of cExtra, or cExtra as is>]. */
    String move(Match m, int i, Map<String, String> p) throws Reply {
        String c = p.get("c"), mazzo = c.equals("-99") || c.contains("|*|") ? c : find(m, i, c), extra = p.getOrDefault("cExtra", "");
        if (mazzo == null) throw fail(404);
        StringBuilder cards = new StringBuilder();
        for (String t : extra.split("\\|")) {
            String k = t.isEmpty() ? null : find(m, i, t);
            if (k != null) cards.append(k).append("|!|");
        }
        String cav = cards.length() > 0 ? cards.toString() : extra;
        return p.getOrDefault("ns", "0") + "|o|" + p.getOrDefault("nc", "0") + "|o|" + mazzo + (cav.isEmpty() ? "" : "|p|" + cav);
    }

    static String find(Match m, int i, String id) {
        String s = m.s[i].cards.get(id);
        if (s == null) s = m.s[1 - i].cards.get(id);
        for (List<Card> d : m.s[i].u.decks) for (Card c : d) if (s == null && id.equals("" + c.id)) s = c.ser();
        return s;
    }

    static void finish(Match m) {
        boolean a = "0".equals(m.s[0].claim), b = "0".equals(m.s[1].claim);
        m.winner = a && !b ? 0 : b && !a ? 1 : -1;
        for (int i = 0; i < 2; i++) {
            User u = m.s[i].u;
            u.played++;
            if (m.winner == -1) { u.drawn++; u.points += 1; }
            else if (m.winner == i) { u.won++; u.points += 3; u.gems += WIN_GEMS; }
            else u.lost++;
        }
    }

    String resources(String base) {
        List<String> n = new ArrayList<>();
        for (String f : FAC) for (String k : KIND) for (int v = 1; v <= 8; v++) n.add("carte_sfondo_" + f + "_" + k + "_" + v);
        for (String s : MAGIA) n.add("carte_magia_" + s);
        for (String s : COMUNI) n.add("carte_sfondo_comuni_" + s);
        n.add("carte_eroi_personalizzati_sfondo_centrale");
        for (int f = 0; f < 2; f++) for (int v = 1; v <= 4; v++) n.add("carte_" + FAC[f] + "_regnanti_" + v);
        for (int f = 0; f < 2; f++) for (String k : KIND) for (String v : new String[]{"7", "10", "15"}) n.add("carte_sfondo_eroi_personalizzati_" + FAC[f] + "_" + k + "_" + v);
        StringJoiner j = new StringJoiner("|");
        for (String s : n) j.add(base + "/ai/img/" + s + ".png");
        return j.toString();
    }

    /** GET or HEAD of a placeholder image (by the kind its name tells) or of an uploaded hero card. */
    void image(HttpExchange ex, String[] seg) throws IOException {
        String name = seg.length > 1 ? seg[1] : "";
        byte[] data;
        if (seg[0].equals("eroe")) {
            synchronized (this) {
                data = null;
                for (User u : users.values()) if (u.heroes.containsKey(name)) data = u.heroes.get(name);
            }
        } else {
            String kind = "altro";
            for (String k : new String[]{"soldat", "arcier", "trabucc", "magia", "regnant", "comuni"}) if (name.contains(k)) kind = k;
            kind = kind.equals("soldat") ? "soldati" : kind.equals("arcier") ? "arcieri" : kind.equals("trabucc") ? "trabucchi" : kind.equals("regnant") ? "regnanti" : kind;
            try (InputStream in = GameServer.class.getResourceAsStream(kind + ".png")) { data = in == null ? null : in.readAllBytes(); }
        }
        if (data == null) { send(ex, 404, "", "text/plain; charset=utf-8"); return; }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", "" + data.length);
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }

    Session session(HttpExchange ex, boolean create) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null)
            for (String c : cookies.split(";\\s*"))
                if (c.startsWith("sessionid=") && sessions.containsKey(c.substring(10))) return sessions.get(c.substring(10));
        if (!create) return null;
        String id = hex();
        sessions.put(id, new Session());
        ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + id + "; Path=/");
        return sessions.get(id);
    }

    User user(HttpExchange ex) throws Reply {
        Session s = session(ex, false);
        if (s == null || s.user == null) throw fail(403);
        return s.user;
    }

    Card unit(int kind, int val, int f, boolean sel) { return card(CLS[kind], val, 0, f, sel); }

    Card card(String cls, int val, int tipo, int f, boolean sel) {
        Card c = new Card();
        c.id = nextId++; c.cls = cls; c.val = val; c.tipo = tipo; c.mazzo = f; c.sel = sel;
        c.spec = cls.equals("CartaMagia") || cls.equals("CartaSpeciale");
        return c;
    }

    static String serialize(List<Card> cards, boolean onlySelected) {
        StringBuilder b = new StringBuilder();
        for (Card c : cards) if (c.sel || !onlySelected) b.append(c.ser()).append("|!|");
        return b.toString();
    }

    /** A serialized card list (card|!|card|!|...) as card id -> serialized card. */
    static Map<String, String> config(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String c : s.split("\\|!\\|")) if (c.indexOf("|*|") > 0) m.put(c.substring(0, c.indexOf("|*|")), c);
        return m;
    }

    static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String kv : body.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) m.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** multipart/form-data; values (the file part too) kept as ISO-8859-1 text, so the bytes come back unchanged. */
    static Map<String, String> multipart(byte[] body, String ct) {
        Map<String, String> m = new HashMap<>();
        String b = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(b))) {
            int h = part.indexOf("\r\n\r\n"), n = part.indexOf("name=\"");
            if (h < 0 || n < 0 || n > h) continue;
            String v = part.substring(h + 4);
            m.put(part.substring(n + 6, part.indexOf('"', n + 6)), v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v);
        }
        return m;
    }

    static void send(HttpExchange ex, int code, String body, String type) throws IOException {
        // An error carries a body (its code): Volley reads an error's status code only along with a body.
        byte[] b = (body.isEmpty() && code >= 300 ? "" + code : body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
        ex.close();
    }

    static int num(String s, int min, int max) throws Reply {
        try {
            int v = Integer.parseInt(s);
            if (v >= min && v <= max) return v;
        } catch (NumberFormatException e) { }
        throw fail(400);
    }

    static String hex() {
        byte[] b = new byte[16];
        new SecureRandom().nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String utcNow() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
