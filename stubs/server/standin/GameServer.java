// STAND-IN for the game's server, for tests and local runs: not the real server (see the class comment).
package standin;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.MultiTypeArgs;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the game's server, for tests and local runs only: it is not the real server. It
 * answers the REST calls of data/web/RestApi and the socket.io events of
 * socket/SocketConnectionManager from players, games, rounds and chats held in memory; its words
 * come from words.txt beside it (on the test classpath as /words.txt).
 *
 * Alone (after mvn test-compile), from the project folder:
 *   mvn -o -q dependency:build-classpath -Dmdep.outputFile=/tmp/cp.txt
 *   java -cp "target/test-classes:$(cat /tmp/cp.txt)" standin.GameServer 8080 8082
 * and point the app's system properties scramble.rest.url (http://<host>:8080/) and
 * scramble.socket.url (http://<host>:8082) at it.
 * In-process: {@link #start()} on free ports of 127.0.0.1, which also points the app's address
 * settings (system properties scramble.rest.url and scramble.socket.url) at it; {@link #stop()}.
 */
public class GameServer {
    private static final String API = "/scramble2/api/";
    private static final String NOT_FOUND = "not found users";
    private static final int START_HINTS = 3;
    private static final int START_FREEZES = 3;
    private static final int ROUNDS = 3;
    private static final int WORDS_PER_ROUND = 8;

    static class Player {
        int id, points, hints = START_HINTS, freezes = START_FREEZES, removeads;
        String name, password, email = "", photo = "", token, referrer;
    }

    static class Game {
        int id;
        int[] players;
        int[][] rounds = {{-1, -1, -1}, {-1, -1, -1}};
        boolean resigned;
        boolean[] deleted = new boolean[2];
    }

    static class Chat {
        int id, playerOne, playerTwo;
        boolean locked;
        List<Message> messages = new ArrayList<>();
    }

    static class Message {
        int id, from, to;
        String text, date;
        boolean read, bad;
    }

    static class Category {
        int id;
        String name, description;
        List<Map<String, Object>> words = new ArrayList<>();
    }

    private interface Handler {
        void handle(SocketIOClient client, MultiTypeArgs args, AckRequest ack) throws Exception;
    }

    private final ObjectMapper json = new ObjectMapper();
    private final Random random = new Random();
    private final List<Category> categories = new ArrayList<>();
    private final Map<Integer, Player> players = new LinkedHashMap<>();
    private final Map<Integer, Game> games = new LinkedHashMap<>();
    private final List<Chat> chats = new ArrayList<>();
    private final Set<Integer> wantPlay = new HashSet<>();
    private final Map<Integer, byte[]> photos = new HashMap<>();
    // Game ids start far above the category ids: SingleGameManager sends a category id as the
    // game id of set_countword, and that must not land on a real game.
    private int nextPlayerId = 1, nextGameId = 1001, nextChatId = 1, nextMessageId = 1;
    private final HttpServer http;
    private final SocketIOServer socket;
    private final int socketPort;

    public GameServer(String host, int restPort, int socketPort) throws IOException {
        loadWords();
        http = HttpServer.create(new InetSocketAddress(host, restPort), 0);
        http.createContext("/", this::serve);
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(socketPort);
        this.socketPort = socketPort;
        socket = new SocketIOServer(config);
        listen();
        http.start();
        socket.start();
    }

    public static void main(String[] args) throws IOException {
        new GameServer("0.0.0.0", Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        System.out.println("Stand-in game server: REST on port " + args[0] + ", socket.io on port " + args[1]);
    }

    /** Starts a server on free ports of 127.0.0.1 and points the app's address settings at it. */
    public static GameServer start() throws IOException {
        GameServer server = new GameServer("127.0.0.1", 0, freePort());
        System.setProperty("scramble.rest.url", "http://127.0.0.1:" + server.http.getAddress().getPort() + "/");
        System.setProperty("scramble.socket.url", "http://127.0.0.1:" + server.socketPort);
        return server;
    }

    public void stop() {
        socket.stop();
        http.stop(0);
    }

    /** Pushes an event the server sends by itself (e.g. user_lock); false if the user is not connected. */
    public synchronized boolean push(int userId, String event) {
        List<SocketIOClient> clients = clientsOf(userId);
        for (SocketIOClient c : clients) c.sendEvent(event);
        return !clients.isEmpty();
    }

    private static int freePort() throws IOException {
        try (ServerSocket probe = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return probe.getLocalPort();
        }
    }

    // ---- words -------------------------------------------------------------------------------

    private void loadWords() throws IOException {
        InputStream in = GameServer.class.getResourceAsStream("/words.txt");
        if (in == null) {
            in = Files.newInputStream(Paths.get("stubs/server/words.txt"));
        }
        int wordId = 1;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] parts = line.split("\\|");
                if (line.startsWith("=")) {
                    Category category = new Category();
                    category.id = categories.size() + 1;
                    category.name = parts[0].substring(1).trim();
                    category.description = parts[1].trim();
                    categories.add(category);
                } else {
                    String answer = parts[0].trim().toUpperCase();
                    categories.get(categories.size() - 1).words.add(map("id", wordId,
                            "word", grid(answer, wordId), "word_correct", answer, "clue", parts[1].trim()));
                    wordId++;
                }
            }
        }
    }

    /**
     * The square letter grid that GameFieldFragment reads row by row, side ceil(sqrt(letters)),
     * '~' for empty cells. The answer's letters follow a snake path (turned or mirrored by the
     * variant), so each word runs through neighbouring cells and no cell is used twice.
     */
    static String grid(String answer, int variant) {
        String letters = answer.replace(" ", "");
        int side = (int) Math.ceil(Math.sqrt(letters.length()));
        char[] cells = new char[side * side];
        Arrays.fill(cells, '~');
        for (int i = 0; i < letters.length(); i++) {
            int row = i / side;
            int column = row % 2 == 0 ? i % side : side - 1 - i % side;
            if (variant % 2 == 1) {
                int swap = row;
                row = column;
                column = swap;
            }
            if (variant / 2 % 2 == 1) {
                row = side - 1 - row;
                column = side - 1 - column;
            }
            cells[row * side + column] = letters.charAt(i);
        }
        return new String(cells);
    }

    // ---- REST --------------------------------------------------------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(exchange);
        int status = 200;
        Object answer;
        Matcher m;
        synchronized (this) {
            if ((m = match("/scramble2/photos/(\\d+)\\.jpg", path)) != null && photos.containsKey(id(m, 1))) {
                send(exchange, 200, "image/jpeg", photos.get(id(m, 1)));
                return;
            } else if (path.equals(API + "players/login.json")) {
                answer = login(form);
            } else if (path.equals(API + "players/register.json")) {
                answer = register(form);
            } else if (path.equals(API + "players/resetpassword.json")) {
                answer = resetPassword(form.get("email"));
            } else if ((m = match(API + "players/setprofile/(\\d+)\\.json", path)) != null) {
                answer = setProfile(id(m, 1), form, exchange.getRequestHeaders().getFirst("Host"));
            } else if ((m = match(API + "players/getHints/(-?\\d+)\\.json", path)) != null) {
                Player p = players.get(id(m, 1));
                answer = data(p == null ? map("succeed", false)
                        : map("succeed", true, "hints", p.hints, "points", p.points, "freezes", p.freezes));
            } else if ((m = match(API + "players/append/(\\w+)/(-?\\d+)/(-?\\d+)/android\\.json", path)) != null) {
                answer = append(m.group(1), id(m, 2), id(m, 3), form.get("key"));
            } else if ((m = match(API + "game/toplist/(-?\\d+)/(\\d+)/(\\d+)\\.json", path)) != null) {
                answer = topList(players.get(id(m, 1)), new ArrayList<>(players.values()), id(m, 2), id(m, 3));
            } else if ((m = match(API + "game/friendlist/-?\\d+/(\\d+)/(\\d+)\\.json", path)) != null) {
                Player p = byToken(form.get("token"));
                answer = p == null ? data(map("succeed", "false", "error", error(100, "Token not found")))
                        : topList(p, friends(p), id(m, 1), id(m, 2));
            } else if (path.equals(API + "game/single.json")) {
                List<Object> list = new ArrayList<>();
                for (Category c : categories) {
                    list.add(map("id", String.valueOf(c.id), "name", c.name, "description", c.description, "words", c.words));
                }
                answer = data(map("categories", list, "succeed", true));
            } else if ((m = match(API + "game/get/(-?\\d+)\\.json", path)) != null && games.containsKey(id(m, 1))) {
                answer = questions(games.get(id(m, 1)));
            } else {
                status = 404;
                answer = data(map("succeed", false, "error", error(404, "Not found: " + path)));
            }
        }
        send(exchange, status, "application/json; charset=utf-8", json.writeValueAsBytes(answer));
    }

    private Object login(Map<String, String> form) {
        Player found = null;
        if (form.containsKey("token")) {
            found = byToken(form.get("token"));
            if (found == null) {
                found = newPlayer("Player" + nextPlayerId, null, "", form.get("referrer_user_id"));
                found.token = form.get("token");
            }
        } else {
            for (Player p : players.values()) {
                if (p.name.equals(form.get("name")) && p.password != null && p.password.equals(form.get("password"))) {
                    found = p;
                }
            }
        }
        if (found == null) {
            return data(map("succeed", "false", "error", error(100, "Player not found")));
        }
        return data(map("succeed", "true", "player", map("id", found.id, "name", found.name, "img", found.photo,
                "email", found.email, "points", found.points, "freezes", found.freezes, "hints", found.hints,
                "removeads", found.removeads > 0)));
    }

    private Object register(Map<String, String> form) {
        String email = form.get("email") == null ? "" : form.get("email");
        for (Player p : players.values()) {
            if (p.name.equalsIgnoreCase(form.get("name"))) {
                return data(map("succeed", "false", "error", error(102, "This name is already taken")));
            }
            if (!email.isEmpty() && p.email.equalsIgnoreCase(email)) {
                return data(map("succeed", "false", "error", error(104, "This email is already in use")));
            }
        }
        Player p = newPlayer(form.get("name"), form.get("password"), email, form.get("referrer_user_id"));
        return data(map("succeed", "true", "id", p.id, "points", p.points, "hints", p.hints, "freezes", p.freezes));
    }

    private Object resetPassword(String email) {
        for (Player p : players.values()) {
            if (!p.email.isEmpty() && p.email.equalsIgnoreCase(email)) {
                p.password = Integer.toString(100000 + random.nextInt(900000));
                // Stands in for the mail the real server sends.
                System.out.println("Stand-in game server: new password for " + p.name + ": " + p.password);
                return data(map("succeed", "true", "id", p.id));
            }
        }
        return data(map("succeed", "false", "error", error(100, "No player with this email")));
    }

    private Object setProfile(int playerId, Map<String, String> form, String host) {
        Player p = players.get(playerId);
        String email = form.get("email");
        if (p == null) {
            return data(map("succeed", false, "error", error(100, "Player not found")));
        }
        for (Player other : players.values()) {
            if (email != null && other != p && other.email.equalsIgnoreCase(email)) {
                return data(map("succeed", false, "error", error(104, "This email is already in use")));
            }
        }
        // A password that is already the current one needs no old password (the app sends its change again with later saves).
        if (form.get("password") != null && p.password != null && !p.password.equals(form.get("password"))
                && !p.password.equals(form.get("oldpassword"))) {
            return data(map("succeed", false, "error", error(103, "The old password is wrong")));
        }
        if (email != null) p.email = email;
        if (form.get("password") != null) p.password = form.get("password");
        if (form.get("token") != null) p.token = form.get("token");
        String photo = form.get("photo");
        if (photo != null) {
            photos.put(p.id, Base64.getMimeDecoder().decode(photo.substring(photo.indexOf(',') + 1)));
            p.photo = "http://" + host + "/scramble2/photos/" + p.id + ".jpg";
        }
        return data(map("succeed", true));
    }

    private Object append(String what, int playerId, int count, String key) {
        Player p = players.get(playerId);
        if (key == null || key.isEmpty()) {
            return data(map("succeed", false, "error", error(105, "Key is missing")));
        } else if (p == null) {
            return data(map("succeed", false, "error", error(100, "Player not found")));
        }
        switch (what) {
            case "hints": p.hints += count; break;
            case "points": p.points += count; break;
            case "freezes": p.freezes += count; break;
            case "removeads": p.removeads += count; break;
            default: return data(map("succeed", false, "error", error(106, "Unknown item " + what)));
        }
        return data(map("succeed", true));
    }

    /**
     * One page of the ranking: of all players, or of the asker's friends with the asker among them,
     * whose row TopListFragment takes out of the page it shows.
     */
    private Object topList(Player asker, List<Player> list, int from, int count) {
        list.sort(Comparator.comparingInt((Player p) -> -p.points).thenComparingInt(p -> p.id));
        List<Object> page = new ArrayList<>();
        for (Player p : list.subList(Math.min(from, list.size()), Math.min(from + count, list.size()))) {
            page.add(map("id", String.valueOf(p.id), "name", p.name, "photo", p.photo, "points", String.valueOf(p.points)));
        }
        int bestRound = 0, bestGame = 0, completed = 0, invited = 0;
        for (Game g : games.values()) {
            int side = asker == null ? -1 : side(g, asker.id);
            if (side < 0) continue;
            int total = 0;
            for (int score : g.rounds[side]) {
                bestRound = Math.max(bestRound, score);
                total += Math.max(0, score);
            }
            bestGame = Math.max(bestGame, total);
            completed += finished(g) ? 1 : 0;
        }
        for (Player p : players.values()) {
            invited += asker != null && String.valueOf(asker.id).equals(p.referrer) ? 1 : 0;
        }
        return data(map("inviteCounts", String.valueOf(invited), "playersCounts", String.valueOf(list.size()),
                "bestPointsRound", String.valueOf(bestRound), "completedGames", String.valueOf(completed),
                "myPlace", String.valueOf(list.indexOf(asker) + 1), "bestPointsGame", String.valueOf(bestGame),
                "players", page, "succeed", "true"));
    }

    /** The asker and everyone who shares a game with them. */
    private List<Player> friends(Player p) {
        Set<Player> set = new HashSet<>();
        set.add(p);
        for (Game g : games.values()) {
            int side = side(g, p.id);
            if (side >= 0) set.add(players.get(g.players[1 - side]));
        }
        return new ArrayList<>(set);
    }

    private Object questions(Game g) {
        List<Object> rounds = new ArrayList<>();
        for (int r = 0; r < ROUNDS; r++) {
            Category c = categories.get((g.id + r) % categories.size());
            rounds.add(map("id", c.id, "name", c.name, "words", c.words.subList(0, Math.min(WORDS_PER_ROUND, c.words.size()))));
        }
        return data(map("succeed", true, "category", rounds));
    }

    private Player newPlayer(String name, String password, String email, String referrer) {
        Player p = new Player();
        p.id = nextPlayerId++;
        p.name = name;
        p.password = password;
        p.email = email;
        p.referrer = referrer;
        players.put(p.id, p);
        return p;
    }

    private Player byToken(String token) {
        for (Player p : players.values()) {
            if (token != null && token.equals(p.token)) return p;
        }
        return null;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static int id(Matcher m, int group) {
        return Integer.parseInt(m.group(group));
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        InputStream in = exchange.getRequestBody();
        for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        String text = body.toString("UTF-8");
        if (exchange.getRequestURI().getRawQuery() != null) text += "&" + exchange.getRequestURI().getRawQuery();
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- socket.io ---------------------------------------------------------------------------

    private void listen() {
        socket.addDisconnectListener(client -> {
            synchronized (this) {
                List<SocketIOClient> others = clientsOf(userOf(client));
                others.remove(client);
                if (others.isEmpty()) wantPlay.remove(userOf(client));
            }
        });
        on("get_players", (c, a, ack) -> {
            List<Object> list = new ArrayList<>();
            for (Player p : players.values()) {
                if (p.id != arg(a, 0) && wantPlay.contains(p.id) && !clientsOf(p.id).isEmpty()) list.add(listed(p));
            }
            c.sendEvent("get_players", list);
        }, Integer.class);
        on("want_play", (c, a, ack) -> wantPlay.add(arg(a, 0)), Integer.class);
        on("srh_players", (c, a, ack) -> {
            List<Object> list = new ArrayList<>();
            String key = a.get(0) == null ? "" : a.<String>get(0).toLowerCase();
            for (Player p : players.values()) {
                if (p.name.toLowerCase().contains(key)) list.add(listed(p));
            }
            if (ack.isAckRequested()) ack.sendAckData(map("players", list));
        }, String.class);
        on("want_play_withu", (c, a, ack) -> invite(c, arg(a, 0), arg(a, 1)), Integer.class, Integer.class);
        on("set_rematch", (c, a, ack) -> {
            Game g = games.get(arg(a, 0));
            int side = g == null ? -1 : side(g, arg(a, 1));
            if (side >= 0) invite(c, arg(a, 1), g.players[1 - side]);
        }, Integer.class, Integer.class);
        on("create_game", (c, a, ack) -> {
            Player one = players.get(arg(a, 0)), two = players.get(arg(a, 1));
            if (one == null || two == null || one == two) {
                c.sendEvent("create_game", NOT_FOUND);
                return;
            }
            Game g = new Game();
            g.id = nextGameId++;
            g.players = new int[]{one.id, two.id};
            games.put(g.id, g);
            Map<String, Object> created = map("id_game", g.id, "players", Arrays.asList(
                    map("id", one.id, "name", one.name, "img", one.photo, "points", String.valueOf(one.points), "socketId", socketIdOf(one.id)),
                    map("id", two.id, "name", two.name, "img", two.photo, "points", String.valueOf(two.points), "socketId", socketIdOf(two.id))));
            push(one.id, "create_game", created);
            push(two.id, "create_game", created);
        }, Integer.class, Integer.class);
        on("get_games", (c, a, ack) -> c.sendEvent("get_games", gamesOf(arg(a, 0))), Integer.class);
        on("set_countword", (c, a, ack) -> {
            Game g = games.get(arg(a, 0));
            Player sender = players.get(arg(a, 1));
            int side = g == null ? -1 : side(g, arg(a, 1));
            int round = arg(a, 2);
            if (side >= 0 && round >= 1 && round <= ROUNDS) {
                // The sender earns a round's points once, when the round is first stored.
                if (g.rounds[side][round - 1] == -1) sender.points += arg(a, 4);
                g.rounds[side][round - 1] = arg(a, 4);
                push(g.players[1 - side], "set_countword", g.id);
            } else if (g == null && sender != null) {
                sender.points += arg(a, 4); // a single-player result, sent with its category's id
            }
        }, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class);
        on("set_resign", (c, a, ack) -> {
            Game g = games.get(arg(a, 0));
            if (g != null && side(g, userOf(c)) >= 0) {
                g.resigned = true;
                push(g.players[0], "set_resign", g.id);
                push(g.players[1], "set_resign", g.id);
            }
        }, Integer.class);
        on("get_messages", (c, a, ack) -> {
            Chat chat = chat(arg(a, 0), arg(a, 1));
            if (chat.locked) {
                c.sendEvent("get_messages", map("isLock", 1, "idChat", chat.id));
                return;
            }
            List<Object> list = new ArrayList<>();
            for (Message m : chat.messages) {
                list.add(map("id", m.id, "text", m.text, "user_send", m.from, "user_get", m.to, "date", m.date,
                        "isRead", m.read ? "1" : "0", "isBad", m.bad ? "1" : "0", "id_chat", chat.id));
            }
            c.sendEvent("get_messages", map("isLock", 0, "id", chat.id, "messages", list));
        }, Integer.class, Integer.class);
        on("send_message", (c, a, ack) -> {
            Chat chat = chat(arg(a, 0), arg(a, 1));
            if (chat.locked) return;
            Message m = new Message();
            m.id = nextMessageId++;
            m.from = arg(a, 0);
            m.to = arg(a, 1);
            m.text = a.get(2);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            m.date = format.format(new Date());
            chat.messages.add(m);
            push(m.to, "send_message", map("date", m.date, "id_chat", chat.id, "text", m.text, "user_get", m.to, "user_send", m.from));
        }, Integer.class, Integer.class, String.class);
        on("read_message", (c, a, ack) -> {
            for (Chat chat : chats) {
                for (Message m : chat.messages) {
                    if (chat.id == arg(a, 0) && m.to == arg(a, 1)) m.read = true;
                }
            }
        }, Integer.class, Integer.class);
        on("set_block", (c, a, ack) -> {
            for (Chat chat : chats) {
                if (chat.id != arg(a, 0)) continue;
                chat.locked = true;
                for (Message m : chat.messages) {
                    if (m.id == arg(a, 2) && arg(a, 3) > 0) m.bad = true;
                }
                push(arg(a, 1), "chat_block", map("isLock", 1, "idChat", chat.id));
            }
        }, Integer.class, Integer.class, Integer.class, Integer.class);
        on("del_games", (c, a, ack) -> {
            for (JsonNode id : json.readTree(a.<String>get(0)).path("ids")) {
                Game g = games.get(id.asInt());
                int side = g == null ? -1 : side(g, userOf(c));
                if (side >= 0 && finished(g)) g.deleted[side] = true;
            }
        }, String.class);
    }

    private void on(String event, Handler handler, Class<?>... types) {
        socket.addMultiTypeEventListener(event, (client, args, ack) -> {
            synchronized (this) {
                handler.handle(client, args, ack);
            }
        }, types);
    }

    private void invite(SocketIOClient from, int inviterId, int invitedId) {
        Player inviter = players.get(inviterId), invited = players.get(invitedId);
        if (inviter == null || invited == null || clientsOf(invitedId).isEmpty()) {
            from.sendEvent("want_play_withu", NOT_FOUND);
            return;
        }
        // id_user is the player who receives the request, id_anotheruser the one who sent it.
        push(invitedId, "want_play_withu", map("id_user", invitedId, "id_anotheruser", inviterId,
                "users", Arrays.asList(matchUser(inviter, inviterId + "-" + invitedId), matchUser(invited, inviterId + "-" + invitedId))));
    }

    private Map<String, Object> matchUser(Player p, String playKey) {
        List<SocketIOClient> clients = clientsOf(p.id);
        String tokenPush = clients.isEmpty() ? "" : clients.get(0).getHandshakeData().getSingleUrlParam("tokenpush");
        return map("id", p.id, "name", p.name, "photo", p.photo, "points", String.valueOf(p.points),
                "socketId", socketIdOf(p.id), "playKey", playKey, "tokenPush", tokenPush);
    }

    private Map<String, Object> gamesOf(int userId) {
        List<Object> finished = new ArrayList<>(), yourTurn = new ArrayList<>(), opponentTurn = new ArrayList<>();
        for (Game g : games.values()) {
            int me = side(g, userId);
            if (me < 0 || g.deleted[me]) continue;
            int opponent = 1 - me;
            int unread = 0;
            for (Chat chat : chats) {
                for (Message m : chat.messages) {
                    unread += m.from == g.players[opponent] && m.to == userId && !m.read ? 1 : 0;
                }
            }
            Map<String, Object> game = map("id", g.id, "me", gamePlayer(g, me), "opponent", gamePlayer(g, opponent),
                    "notReadMessage", unread, "isResign", g.resigned ? 1 : 0);
            boolean myTurn = true;
            for (int r = 0; r < ROUNDS; r++) {
                myTurn &= g.rounds[me][r] == -1 || g.rounds[opponent][r] != -1;
            }
            (finished(g) ? finished : myTurn ? yourTurn : opponentTurn).add(game);
        }
        return map("games", map("finished", finished, "opponent_turn", opponentTurn, "your_turn", yourTurn));
    }

    private Map<String, Object> gamePlayer(Game g, int side) {
        Player p = players.get(g.players[side]);
        return map("id", p.id, "name", p.name, "photo", p.photo, "points", p.points, "rounds",
                map("round_1", g.rounds[side][0], "round_2", g.rounds[side][1], "round_3", g.rounds[side][2]));
    }

    private Chat chat(int one, int two) {
        for (Chat chat : chats) {
            if ((chat.playerOne == one && chat.playerTwo == two) || (chat.playerOne == two && chat.playerTwo == one)) return chat;
        }
        Chat chat = new Chat();
        chat.id = nextChatId++;
        chat.playerOne = one;
        chat.playerTwo = two;
        chats.add(chat);
        return chat;
    }

    private static boolean finished(Game g) {
        for (int[] side : g.rounds) {
            for (int score : side) {
                if (score == -1) return g.resigned;
            }
        }
        return true;
    }

    private static int side(Game g, int userId) {
        return g.players[0] == userId ? 0 : g.players[1] == userId ? 1 : -1;
    }

    private static Map<String, Object> listed(Player p) {
        return map("id", p.id, "name", p.name, "photo", p.photo, "points", p.points);
    }

    private void push(int userId, String event, Object data) {
        for (SocketIOClient c : clientsOf(userId)) c.sendEvent(event, data);
    }

    private List<SocketIOClient> clientsOf(int userId) {
        List<SocketIOClient> list = new ArrayList<>();
        for (SocketIOClient c : socket.getAllClients()) {
            if (userOf(c) == userId) list.add(c);
        }
        return list;
    }

    private String socketIdOf(int userId) {
        List<SocketIOClient> clients = clientsOf(userId);
        return clients.isEmpty() ? "" : clients.get(0).getSessionId().toString();
    }

    private static int userOf(SocketIOClient c) {
        try {
            return Integer.parseInt(c.getHandshakeData().getSingleUrlParam("userId"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int arg(MultiTypeArgs args, int i) {
        return args.<Number>get(i).intValue();
    }

    // ---- JSON helpers ------------------------------------------------------------------------

    private static Map<String, Object> data(Object data) {
        return map("data", data);
    }

    private static Map<String, Object> error(int code, String message) {
        return map("code", String.valueOf(code), "message", message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
