/*
 * Runs a loopback chat server: a daemon accept thread hands each connection to its own Client
 * thread, which reads frames and answers them through handle, and each joingroup also starts a
 * feed thread for that client. A frame is a 12-byte head whose first little-endian int is the body
 * length plus 10, then the UTF-8 body of key@=value/ pairs with @ and / escaped as @A and @S, then
 * two trailing bytes; a 20-byte body goes out as 34 bytes with 30 written twice in the head.
 * Relaying a chatmsg and stop both walk the shared clients list, and close removes a client from
 * it. send is synchronized, so a client's reader thread, its feed thread and other clients' relays
 * never interleave frames on one socket.
 */
package standin.danmu;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.api.ApiServer;

/**
 * Stand-in for the danmaku (chat) server, on 127.0.0.1 at an ephemeral port. It speaks the
 * packets that the client's MessageDecode reads: it answers the login (loginreq) with loginres
 * (and, in a video's room, with the member info: whether the signed-in user collected the video),
 * puts the client in the room it joins (joingroup), tells it whether the room is live (liveStatus "1",
 * from the rooms' show_status in the API stand-in's api.json) or not ("0"), answers each
 * heartbeat (keeplive), sends the room's chat lines from chat.json beside this file (the "*" list
 * for a room it does not name) one every "interval" ms, over and over, and passes any chatmsg a
 * client sends, with all its fields, to every client in that room.
 */
public final class DanmuServer {
    private final ServerSocket server;
    private final Map<String, List<String[]>> chat = new LinkedHashMap<>();
    private final long interval;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final Set<String> liveRooms = new HashSet<>();

    public DanmuServer() throws IOException {
        try (InputStream in = DanmuServer.class.getResourceAsStream("chat.json")) {
            JsonObject data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            interval = data.get("interval").getAsLong();
            JsonObject rooms = data.getAsJsonObject("rooms");
            for (String room : rooms.keySet()) {
                List<String[]> lines = new ArrayList<>();
                rooms.getAsJsonArray(room).forEach(line -> lines.add(new String[]{
                        line.getAsJsonArray().get(0).getAsString(), line.getAsJsonArray().get(1).getAsString()}));
                chat.put(room, lines);
            }
        }
        try (InputStream in = DanmuServer.class.getResourceAsStream("/standin/api/api.json")) {
            JsonObject data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            data.getAsJsonArray("rooms").forEach(r -> {
                if ("1".equals(r.getAsJsonObject().get("show_status").getAsString())) {
                    liveRooms.add(r.getAsJsonObject().get("room_id").getAsString());
                }
            });
        }
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "danmu stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        for (Client client : clients) {
            client.close();
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Client client = new Client(server.accept());
                clients.add(client);
                client.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static String escape(String value) {
        return value.replace("@", "@A").replace("/", "@S");
    }

    private static String unescape(String value) {
        return value.replace("@S", "/").replace("@A", "@");
    }

    private final class Client extends Thread {
        private final Socket socket;
        private volatile String room;

        Client(Socket socket) {
            super("danmu stand-in client");
            setDaemon(true);
            this.socket = socket;
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    byte[] head = new byte[12];
                    in.readFully(head);
                    int length = ByteBuffer.wrap(head, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    byte[] body = new byte[length - 10];
                    in.readFully(body);
                    in.readFully(new byte[2]);
                    handle(read(new String(body, StandardCharsets.UTF_8)));
                }
            } catch (IOException e) {
                close();
            }
        }

        private Map<String, String> read(String body) {
            Map<String, String> message = new LinkedHashMap<>();
            for (String pair : body.split("/")) {
                int at = pair.indexOf("@=");
                if (at > 0) message.put(pair.substring(0, at), unescape(pair.substring(at + 2)));
            }
            return message;
        }

        private void handle(Map<String, String> message) throws IOException {
            String type = String.valueOf(message.get("type"));
            if ("loginreq".equals(type)) {
                send("type", "loginres", "roomGroup", "1", "pg", "1", "is_illegal", "0");
                // a video's room: the signed-in user's member info, whether the video is collected among it
                String collected = ApiServer.collected(message.get("roomid"), message.get("stk"));
                if (collected != null) send("type", "vmeminfo", "icl", collected);
            } else if ("joingroup".equals(type)) {
                room = message.get("rid");
                send("type", "livestatus", "roomID", room, "liveStatus", liveRooms.contains(room) ? "1" : "0", "rt", "0", "rtv", "0");
                Thread feed = new Thread(this::feed, "danmu stand-in feed");
                feed.setDaemon(true);
                feed.start();
            } else if ("keeplive".equals(type)) {
                send("type", "keeplive", "tick", String.valueOf(message.get("tick")));
            } else if ("chatmsg".equals(type) && room != null) {
                List<String> pairs = new ArrayList<>();
                message.forEach((key, value) -> {
                    pairs.add(key);
                    pairs.add(value);
                });
                for (Client client : clients) {
                    if (room.equals(client.room)) {
                        client.send(pairs.toArray(new String[0]));
                    }
                }
            } else if ("logout".equals(type)) {
                close();
            }
        }

        private void feed() {
            List<String[]> lines = chat.containsKey(room) ? chat.get(room) : chat.get("*");
            try {
                for (int i = 0; !socket.isClosed(); i = (i + 1) % lines.size()) {
                    send("type", "chatmsg", "nickName", lines.get(i)[0], "Content", lines.get(i)[1]);
                    Thread.sleep(interval);
                }
            } catch (IOException | InterruptedException e) {
                close();
            }
        }

        synchronized void send(String... pairs) throws IOException {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pairs.length; i += 2) {
                sb.append(pairs[i]).append("@=").append(escape(pairs[i + 1])).append('/');
            }
            byte[] body = sb.toString().getBytes(StandardCharsets.UTF_8);
            ByteBuffer packet = ByteBuffer.allocate(body.length + 14).order(ByteOrder.LITTLE_ENDIAN);
            packet.putInt(body.length + 10).putInt(body.length + 10).putShort((short) 690).putShort((short) 0);
            packet.put(body).putShort((short) 0);
            OutputStream out = socket.getOutputStream();
            out.write(packet.array());
            out.flush();
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // Already closed.
            }
        }
    }
}
