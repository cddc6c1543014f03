/*
 * Keeps one Socket.IO connection to the game server, emits requests for matchmaking, games, chat
 * and moderation, and turns the server's events into callbacks on registered listeners. Every
 * public emit method first calls checkSocket, which builds and connects the socket on first use
 * and starts the repeating opponent search. Incoming events arrive on the socket's thread, are
 * parsed with Jackson, and are handed to listeners through posts to mainThreadHandler. The socket
 * field and the listener lists are shared between the emit methods, the event handlers and those
 * posted callbacks; closeSocket clears the socket so the next emit reconnects.
 */
package com.meltezo.jwwordscramble.socket;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.meltezo.jwwordscramble.data.user.SessionManager;
import com.meltezo.jwwordscramble.data.web.responses.BlockedResponse;
import com.meltezo.jwwordscramble.data.web.responses.CreateGameResponse;
import com.meltezo.jwwordscramble.data.web.responses.GamesResponse;
import com.meltezo.jwwordscramble.data.web.responses.MatchRequest;
import com.meltezo.jwwordscramble.data.web.responses.MessagesResponse;
import com.meltezo.jwwordscramble.data.web.responses.NewMessageResponse;
import com.meltezo.jwwordscramble.data.web.responses.Player;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class SocketConnectionManager {
	/**
	 * Offence codes sent as the last argument of "set_block"; ONLY_BLOCK is used when blocking
	 * without reporting a message.
	 */
	public static final int ONLY_BLOCK = 0;
	public static final int OFFENSIVE = 1;
	public static final int OFFENSIVE_LANGUAGE = 2;
	public static final int NOT_PERSON = 3;
	private static final String TAG = "SocketConnectionManager";
	private final Context context;
	Socket socket;
	/**
	 * Created with no Looper argument, so it posts to the Looper of the thread that constructs
	 * this manager; all listener callbacks run there, not on the socket's event thread.
	 */
	final Handler mainThreadHandler = new Handler();
	/**
	 * Listener lists are plain ArrayLists walked with for-each in the notify methods, so a
	 * listener must not add or remove listeners from inside its callback or the iteration throws
	 * ConcurrentModificationException.
	 */
	private List<AvailablePlayersListener> availablePlayersListeners = new ArrayList<>();
	private List<GameRequestListener> gameRequestListeners = new ArrayList<>();
	private List<GameReadyListener> gameReadyListeners = new ArrayList<>();
	private List<AllGamesListener> gamesListeners = new ArrayList<>();
	private List<MessageListener> messageListeners = new ArrayList<>();
	private List<ChatBlockingListener> chatBlockingListeners = new ArrayList<>();
	private List<AccountBlockedListener> accountBlockedListeners = new ArrayList<>();
	/**
	 * Opponent ids of games this device asked to create, so showNotification can skip the
	 * "accepted your invitation" toast for them; each entry is removed once its game arrives.
	 */
	private List<Integer> acceptedInvitesOpponentsIds = new ArrayList<>();
	/**
	 * The current repeating "get_players" poll; kept so it can be cancelled before a new one is
	 * scheduled or when searching stops.
	 */
	private Runnable searchOpponentRunnable;
	boolean isSearchingOpponent;
	/**
	 * Milliseconds per second, for Handler delays.
	 */
	public static final int SECONDS = 1000;

	public SocketConnectionManager(Context context) {
		this.context = context;
	}


	/**
	 * Turning search on asks for the player list and announces "want_play" at once, then repeats
	 * "get_players" every 15 seconds. The old runnable is removed before a new one is made, so
	 * repeated calls leave only one poll chain. When checkSocket has to create the socket it calls
	 * this method again; the inner call schedules a runnable, and the outer call then removes it
	 * and schedules its own. Turning search off cancels the pending poll.
	 */
	public void searchOpponents(boolean searching) {
		isSearchingOpponent = searching;
		if (searching) {
			checkSocket();
			socket.emit("get_players", SessionManager.getInstance().getUserId());
			socket.emit("want_play", SessionManager.getInstance().getUserId());
			mainThreadHandler.removeCallbacks(searchOpponentRunnable);
			searchOpponentRunnable = new Runnable() {
				@Override
				public void run() {
					// The poll stops rescheduling itself once searching is switched off or the
					// socket has been cleared by closeSocket.
					if (socket != null && isSearchingOpponent) {
						socket.emit("get_players", SessionManager.getInstance().getUserId());
						mainThreadHandler.postDelayed(this, 15 * SECONDS);
					}
				}
			};
			mainThreadHandler.postDelayed(searchOpponentRunnable, 15 * SECONDS);
		} else {
			mainThreadHandler.removeCallbacks(searchOpponentRunnable);
		}

	}

	public void initSocket() throws URISyntaxException {


		IO.Options options = new IO.Options();
		// forceNew gives a new connection instead of reusing a cached manager for the same URL;
		// reconnection lets the client retry after drops.
		options.forceNew = true;
		options.reconnection = true;

		// The server identifies the client from these query parameters, so the session's user id
		// and push id must be set before the socket is built.
		String query = "userId=" + SessionManager.getInstance().getUserId() + "&tokenpush=" + SessionManager.getInstance().getOnesignalId();
		Log.d(TAG, query);
		options.query = query;
		try {
			// If the default SSLContext is unavailable, the exception is only printed and the
			// socket is still created without these TLS options.
			IO.setDefaultSSLContext(SSLContext.getDefault());
			// Checks the session's certificate against the requested host
			HostnameVerifier hostnameVerifier = (s, sslSession) -> {
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
			};
			IO.setDefaultHostnameVerifier(hostnameVerifier);
			options.sslContext = SSLContext.getDefault();
			options.hostnameVerifier = hostnameVerifier;
			options.secure = true;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// The URL can be overridden with the system property; otherwise the default address is
		// used.
		socket = IO.socket(System.getProperty("scramble.socket.url", "https://203.0.113.10:8082"), options);
		// All handlers are registered before connect() so no early event is missed.
		socket.on("message", args -> Log.d(TAG, Arrays.deepToString(args)))
				.on(Socket.EVENT_CONNECT, args -> Log.d(TAG, "Connected " + Arrays.deepToString(args)))
				.on(Socket.EVENT_CONNECT, args -> Log.d(TAG, "Connected " + Arrays.deepToString(args)))
				.on(Socket.EVENT_CONNECT_ERROR, args -> Log.d(TAG, "Connection error " + Arrays.deepToString(args)))
				.on(Socket.EVENT_DISCONNECT, args -> Log.d(TAG, "Disconnected: " + Arrays.deepToString(args)))
				.on("get_players", args -> {
					Log.d(TAG, Arrays.deepToString(args));
					ObjectMapper objectMapper = new ObjectMapper();
					try {
						// The payload's first argument is parsed as a JSON array of players.
						ArrayList<Player> players = (ArrayList<Player>) objectMapper.readValue(args[0].toString(), new TypeReference<Collection<Player>>() {
						});
						// Points are normalised on the socket thread before posting, so listeners
						// never see a null or negative score.
						eliminateNegativePoints(players);
						mainThreadHandler.post(() -> notifyPlayersChangeList(players));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}).on("set_resign", args -> Log.d(TAG, "set_resign"))
				.on("set_rematch", args -> Log.d(TAG, "set_rematch"))
				.on("set_countword", args -> {
					Log.d(TAG, "set_countword");
					// Another player's word count or resignation changes the game list, so the
					// list is requested again and delivered through "get_games".
					getPlayedGames(SessionManager.getInstance().getUserId());
				})
				.on("set_resign", args -> {
					Log.d(TAG, "set_resign");
					getPlayedGames(SessionManager.getInstance().getUserId());
				})
				.on("user_lock", args -> {
					Log.d(TAG, "user_lock");
					mainThreadHandler.post(() -> {
						notifyUserBlocked();
					});

				})
				.on("send_message", args -> {
					Log.d(TAG, "send_message");
					ObjectMapper objectMapper = new ObjectMapper();
					try {
						// The server may send the plain string "not found users" instead of JSON;
						// such a payload is skipped without notifying anyone.
						if (!args[0].equals("not found users")) {
							NewMessageResponse message = objectMapper.readValue(args[0].toString(), NewMessageResponse.class);
							mainThreadHandler.post(() -> notifyNewMessage(message));
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				})
				.on("create_game", args -> {
					Log.d(TAG, "create_game" + Arrays.deepToString(args));

					// The game list is refreshed before the new game is parsed, so list listeners
					// see the new game too.
					getPlayedGames(SessionManager.getInstance().getUserId());
					ObjectMapper objectMapper = new ObjectMapper();

					try {
						if (!args[0].equals("not found users")) {
							CreateGameResponse createGameResponse = objectMapper.readValue(args[0].toString(), CreateGameResponse.class);
							mainThreadHandler.post(() -> notifyGameReady(createGameResponse));
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				})
				.on("want_play", args -> Log.d(TAG, "want_play" + Arrays.deepToString(args)))
				.on("srh_players", args -> Log.d(TAG, "srh_players" + Arrays.deepToString(args)))
				.on("chat_block", args -> {
					Log.d(TAG, "chat_block" + Arrays.deepToString(args));
					ObjectMapper objectMapper = new ObjectMapper();
					// Unknown JSON fields are ignored so only the fields BlockedResponse declares
					// are needed.
					objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

					try {
						BlockedResponse blockedResponse = objectMapper.readValue(args[0].toString(), BlockedResponse.class);
						mainThreadHandler.post(() -> notifyChatBlocked(blockedResponse.idChat));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}).on("get_messages", args -> {
			Log.d(TAG, "get_messages" + Arrays.deepToString(args));
			ObjectMapper objectMapper = new ObjectMapper();

			try {
				if (!args[0].equals("not found users")) {
					MessagesResponse messages = objectMapper.readValue(args[0].toString(), MessagesResponse.class);
					mainThreadHandler.post(() -> notifyMessages(messages));
				}
			} catch (IOException e) {
				// When the payload is not a message list, it is parsed again as a lock status. A
				// lock of 1 reports the chat as blocked; any other value is passed on as an empty
				// MessagesResponse that keeps the chat id and lock flag, so the chat screen still
				// gets a result.
				objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				try {
					BlockedResponse blockedResponse = objectMapper.readValue(args[0].toString(), BlockedResponse.class);
					if (blockedResponse.isLock == 1) {
						mainThreadHandler.post(() -> notifyChatBlocked(blockedResponse.idChat));
					} else {
						MessagesResponse messagesResponse = new MessagesResponse();
						messagesResponse.id = blockedResponse.idChat;
						messagesResponse.messages = new ArrayList<>();
						messagesResponse.isLock = blockedResponse.isLock;
						mainThreadHandler.post(() -> notifyMessages(messagesResponse));
					}

				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}).on("get_games", args -> {
			Log.d(TAG, "get_games" + Arrays.deepToString(args));

			ObjectMapper objectMapper = new ObjectMapper();
			try {
				if (!args[0].equals("not found users")) {
					GamesResponse games = objectMapper.readValue(args[0].toString(), GamesResponse.class);
					eliminateNegativePoints(games);
					mainThreadHandler.post(() -> notifyGameListReceived(games));
				}
			} catch (IOException e) {
				// On a parse failure listeners still receive a result: a response with three empty
				// lists rather than nothing, so screens can show an empty state.
				GamesResponse gamesResponse = new GamesResponse();
				gamesResponse.games = new GamesResponse.Games();
				gamesResponse.games.finished = new ArrayList<>();
				gamesResponse.games.opponent_turn = new ArrayList<>();
				gamesResponse.games.your_turn = new ArrayList<>();

				eliminateNegativePoints(gamesResponse);


				mainThreadHandler.post(() -> notifyGameListReceived(gamesResponse));
				e.printStackTrace();
			}
		}).on("want_play_withu", args -> {
			Log.d(TAG, "want_play_withu: " + Arrays.deepToString(args));


			ObjectMapper objectMapper = new ObjectMapper();

			try {
				if (!args[0].equals("not found users")) {
					// Parsed invitations from another player go to GameRequestListener callbacks.
					MatchRequest matchRequest = objectMapper.readValue(args[0].toString(), MatchRequest.class);
					mainThreadHandler.post(() -> notifyMatchRequest(matchRequest));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		socket.connect();
	}

	/**
	 * Clearing the field makes the next emit call rebuild and reconnect through checkSocket.
	 */
	public void closeSocket() {
		if (socket != null) {
			socket.disconnect();
			socket = null;
		}
	}

	/**
	 * Clamps both players' scores in all three game groups; a score of -3 becomes 0 and 5 stays 5.
	 */
	private void eliminateNegativePoints(GamesResponse gamesResponse) {
		eliminateNegativePoints(gamesResponse.games.opponent_turn);
		eliminateNegativePoints(gamesResponse.games.your_turn);
		eliminateNegativePoints(gamesResponse.games.finished);
	}

	private void eliminateNegativePoints(List<GamesResponse.Games.Game> games) {
		for (GamesResponse.Games.Game game : games) {
			if (game.me.points < 0) {
				game.me.points = 0;
			}
			if (game.opponent.points < 0) {
				game.opponent.points = 0;
			}
		}
	}

	private void eliminateNegativePoints(ArrayList<Player> players) {
		for (Player player : players) {
			// A missing score is treated as 0 as well as a negative one.
			if (player.points == null || player.points < 0) {
				player.points = 0;
			}
		}
	}

	private void notifyChatBlocked(int roomId) {

		for (ChatBlockingListener chatBlockingListener : chatBlockingListeners) {
			chatBlockingListener.onChatBlocked(roomId);
		}
	}

	private void notifyNewMessage(NewMessageResponse message) {

		for (MessageListener messageListener : messageListeners) {
			messageListener.onNewMessage(message);
		}
	}

	private void notifyMessages(MessagesResponse messages) {

		for (MessageListener messageListener : messageListeners) {
			messageListener.onMessageAvailable(messages);
		}
	}

	/**
	 * Called from a post to mainThreadHandler when the server sends "user_lock".
	 */
	public void notifyUserBlocked() {
		for (AccountBlockedListener accountBlockedListener : accountBlockedListeners) {
			accountBlockedListener.onAccountBlocked();
		}
	}

	public void addAvailablePlayersListener(AvailablePlayersListener listener) {
		availablePlayersListeners.add(listener);
	}

	public void removeAvailablePlayersListener(AvailablePlayersListener listener) {
		availablePlayersListeners.remove(listener);
	}

	public void addGameRequestListener(GameRequestListener listener) {
		gameRequestListeners.add(listener);
	}

	public void removeGameRequestListener(GameRequestListener listener) {
		gameRequestListeners.remove(listener);
	}

	public void addGameReadyListener(GameReadyListener listener) {
		gameReadyListeners.add(listener);
	}

	public void removeGameReadyListener(GameReadyListener listener) {
		gameReadyListeners.remove(listener);
	}

	public void addGamesListListener(AllGamesListener listener) {
		gamesListeners.add(listener);
	}

	public void removeGamesListListener(AllGamesListener listener) {
		gamesListeners.remove(listener);
	}


	public void resign(int gameId) {
		checkSocket();
		socket.emit("set_resign", gameId);
	}

	public void rematch(int gameId, int playerId) {
		checkSocket();
		socket.emit("set_rematch", gameId, playerId);
	}

	/**
	 * The server's reply is delivered to ack directly and is not posted through mainThreadHandler.
	 */
	public void search(String key, Ack ack) {
		checkSocket();
		socket.emit("srh_players", key, ack);
	}

	/**
	 * Sends one round's result; the server then broadcasts "set_countword", which makes this
	 * client reload its games.
	 */
	public void setWordsSolved(int gameId, int userId, int round, int wordCount, int pointsGained) {
		checkSocket();
		socket.emit("set_countword", gameId, userId, round, wordCount, pointsGained);
	}

	public void createGame(int player1Id, int player2Id) {
		checkSocket();
		// The opponent id is recorded before the emit so it is already present when the matching
		// "create_game" event comes back.
		acceptedInvitesOpponentsIds.add(player2Id);
		socket.emit("create_game", player1Id, player2Id);
	}

	public void makeGameRequest(int myId, int opponentId) {
		checkSocket();
		socket.emit("want_play_withu", myId, opponentId);
	}

	public void getPlayedGames(int userId) {
		checkSocket();
		socket.emit("get_games", userId);
	}

	public void getMessages(int recipientId, int senderId) {
		checkSocket();
		socket.emit("get_messages", recipientId, senderId);
	}

	public void sendMessage(int sender, int recipient, String text) {
		checkSocket();
		socket.emit("send_message", sender, recipient, text);
	}

	private void checkSocket() {
		// Lazily creates and connects the socket and starts opponent search. If the URL is
		// malformed, only an error is logged and socket stays null.
		if (socket == null) {
			try {
				initSocket();
				searchOpponents(true);
			} catch (URISyntaxException e) {
				Log.e(TAG, "Wrong URI");
			}
		}
	}

	private void notifyPlayersChangeList(List<Player> players) {

		for (AvailablePlayersListener availablePlayersListener : availablePlayersListeners) {
			availablePlayersListener.onAvailablePlayers(players);
		}

	}

	private void notifyMatchRequest(MatchRequest request) {

		for (GameRequestListener gameRequestListener : gameRequestListeners) {
			gameRequestListener.onGameRequested(request);
		}

	}


	/**
	 * For each player in the new game, an id found in acceptedInvitesOpponentsIds is removed and
	 * the loop stops, since this device created the game. Otherwise a toast is shown for every
	 * player other than the current user. Example: user 5 and players [5, 9] with 9 recorded gives
	 * no toast and clears 9; with nothing recorded it shows the toast for player 9.
	 */
	private void showNotification(CreateGameResponse response) {
		int userId = SessionManager.getInstance().getUserId();
		for (CreateGameResponse.Player player : response.players) {
			if (acceptedInvitesOpponentsIds.contains(player.id)) {
				// Integer.valueOf makes this remove(Object) rather than remove(int index), which
				// would treat the id as a position.
				acceptedInvitesOpponentsIds.remove(Integer.valueOf(player.id));
				break;
			} else if (player.id != userId) {
				Toast.makeText(context, player.name + " has accepted your invitation", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void notifyGameReady(CreateGameResponse response) {
		// The toast is shown before listeners are told the game is ready.
		showNotification(response);
		for (GameReadyListener gameReadyListener : gameReadyListeners) {
			gameReadyListener.onGameReady(response);
		}

	}


	private void notifyGameListReceived(GamesResponse response) {

		for (AllGamesListener allGamesListener : gamesListeners) {
			allGamesListener.onPlayedGameList(response);
		}

	}

	public interface AvailablePlayersListener {
		void onAvailablePlayers(List<Player> players);
	}

	public interface GameRequestListener {
		void onGameRequested(MatchRequest request);
	}

	public interface GameReadyListener {
		void onGameReady(CreateGameResponse response);
	}

	public interface AllGamesListener {
		void onPlayedGameList(GamesResponse games);
	}

	public void addAccountBlockListener(AccountBlockedListener listener) {
		accountBlockedListeners.add(listener);
	}


	public void removeAccountBlockListener(AccountBlockedListener listener) {
		accountBlockedListeners.remove(listener);
	}

	public interface AccountBlockedListener {
		void onAccountBlocked();
	}

	public interface MessageListener {
		void onNewMessage(NewMessageResponse message);

		void onMessageAvailable(MessagesResponse messagesResponse);
	}

	public interface ChatBlockingListener {
		void onChatBlocked(int roomId);
	}


	public void addMessageListener(MessageListener listener) {
		messageListeners.add(listener);
	}


	public void removeMessageListener(MessageListener listener) {
		messageListeners.remove(listener);
	}

	public void addBlockListener(ChatBlockingListener listener) {
		chatBlockingListeners.add(listener);
	}


	public void removeBlockListener(ChatBlockingListener listener) {
		chatBlockingListeners.remove(listener);
	}

	public void notifyMessageRead(int idChat, int id) {
		checkSocket();
		// Tells the server the message with this id in this chat has been read.
		socket.emit("read_message", idChat, id);

	}

	public void blockCurrentUser(int chatId, int userId) {
		// Message id 0 with ONLY_BLOCK blocks the user without reporting a particular message.
		emitBlockingMessage(chatId, userId, 0, ONLY_BLOCK);
	}

	public void reportMessage(int chatId, int userId, int messageId, int offenceCode) {
		emitBlockingMessage(chatId, userId, messageId, offenceCode);
	}

	private Emitter emitBlockingMessage(int chatId, int userId, int chatMessageId, int offenceCode) {
		checkSocket();
		// Every blocking or report request goes through this one "set_block" emit with four
		// arguments.
		return socket.emit("set_block", chatId, userId, chatMessageId, offenceCode);
	}

	public void removeGames(List<GamesResponse.Games.Game> games) {
		checkSocket();
		// Game ids are sent as one JSON string rather than as an array argument.
		socket.emit("del_games", getIds(games));
	}

	// Builds the JSON payload {"ids" : [id1, id2, ...]} for the given games
	@NonNull
	private String getIds(List<GamesResponse.Games.Game> games) {
		StringBuilder stringBuilder = new StringBuilder();
		for (GamesResponse.Games.Game game : games) {
			// Each id is followed by ", ", and the trailing separator is trimmed below; games 4
			// and 7 give "4, 7, " then "4, 7", so the payload is {"ids" : [4, 7]}.
			stringBuilder.append(game.id).append(", ");
		}
		int length = stringBuilder.length();
		// With no games the builder stays empty, nothing is trimmed, and the result is {"ids" :
		// []}.
		if (length > 2) {
			stringBuilder.delete(length - 2, length);
		}

		return "{\"ids\" : [" + stringBuilder + "]}";
	}
}
