/*
 * A stand-in IPTV server for running the app on this machine (no real provider can be reached here).
 * Run: java stubs/IptvServer.java [PORT] [DATA_FILE]   (defaults 18080 and stubs/channels.txt); binds 127.0.0.1.
 * Serves /playlist.m3u, Xtream Codes' /get.php and /player_api.php?action=get_short_epg, the streams
 * /live/USER/PASSWORD/ID.ts (a generated WAV tone), /logo/ID.png (a solid colour) and /update.json.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class IptvServer {
    record Programme(String title, LocalTime start) {}

    record Channel(String id, String name, String group, List<Programme> programmes) {}

    static final List<Channel> channels = new ArrayList<>();
    static String user = "", password = "", update = "{}";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        for (String line : Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/channels.txt"))) {
            String[] words = line.trim().split(" ", 2);
            if (words[0].equals("login")) {
                user = words[1].split(" ")[0];
                password = words[1].split(" ")[1];
            } else if (words[0].equals("update")) {
                String[] v = words[1].split(" ");
                update = "{\"versionCode\":" + v[0] + ",\"versionName\":\"" + v[1] + "\",\"url\":\"" + v[2] + "\"}";
            } else if (words[0].equals("channel")) {
                String[] f = words[1].split("\\|");
                List<Programme> programmes = new ArrayList<>();
                for (String p : f.length > 3 ? f[3].split(";") : new String[0]) {
                    programmes.add(new Programme(p.split("@")[0], LocalTime.parse(p.split("@")[1])));
                }
                channels.add(new Channel(f[0], f[1], f[2], programmes));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", IptvServer::handle);
        server.start();
        System.out.println("IPTV stand-in on http://127.0.0.1:" + port + " (login " + user + " / " + password + ")");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
        boolean login = user.equals(query.get("username")) && password.equals(query.get("password"));
        String[] parts = path.split("/");
        // The get.php route ignores the type and output parameters and always returns the same M3U
        // with .ts stream URLs, whereas an Xtream Codes panel uses output (for example m3u8) to
        // choose the stream URL form; the /playlist.m3u route here needs no login at all.
        if (path.equals("/playlist.m3u") || path.equals("/get.php") && login) {
            StringBuilder m3u = new StringBuilder("#EXTM3U\n");
            for (Channel c : channels) {
                m3u.append("#EXTINF:-1 tvg-id=\"").append(c.id).append("\" tvg-logo=\"").append(base).append("/logo/").append(c.id)
                    .append(".png\" group-title=\"").append(c.group).append("\",").append(c.name).append('\n')
                    .append(base).append("/live/").append(user).append('/').append(password).append('/').append(c.id).append(".ts\n");
            }
            send(exchange, 200, "audio/x-mpegurl", m3u.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/player_api.php") && login && "get_short_epg".equals(query.get("action"))) {
            send(exchange, 200, "application/json", epg(find(query.get("stream_id")), Integer.parseInt(query.getOrDefault("limit", "4"))));
        } else if (path.equals("/get.php") || path.equals("/player_api.php")) {
            send(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
        } else if (parts.length == 5 && parts[1].equals("live") && parts[2].equals(user) && parts[3].equals(password)
                && find(parts[4].replace(".ts", "")) != null) {
            // The stream is a finished ten-second WAV body sent with a fixed length rather than an
            // MPEG-TS stream that keeps running, so a player reaches the end of the stream after
            // ten seconds.
            send(exchange, 200, "audio/wav", tone(Integer.parseInt(parts[4].replace(".ts", ""))));
        } else if (parts.length == 3 && parts[1].equals("logo") && find(parts[2].replace(".png", "")) != null) {
            BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            Color colour = Color.getHSBColor(Integer.parseInt(parts[2].replace(".png", "")) * 0.17f, 0.7f, 0.9f);
            for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, colour.getRGB());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
        } else if (path.equals("/update.json")) {
            send(exchange, 200, "application/json", update.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static Channel find(String id) {
        return channels.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
    }

    /** The programme on air now and those after it, up to limit, as Xtream's short EPG with base64 titles. */
    static byte[] epg(Channel channel, int limit) {
        List<String> rows = new ArrayList<>();
        List<Programme> programmes = channel == null ? List.of() : channel.programmes;
        LocalDateTime now = LocalDateTime.now();
        int current = programmes.size() - 1;
        for (int i = 0; i < programmes.size(); i++) if (!programmes.get(i).start.isAfter(now.toLocalTime())) current = i;
        LocalDateTime start = null;
        for (int n = 0; n < Math.min(limit, programmes.size()); n++) {
            Programme p = programmes.get((current + n) % programmes.size());
            LocalDateTime at = (start == null ? now.toLocalDate() : start.toLocalDate()).atTime(p.start);
            if (start == null && at.isAfter(now)) at = at.minusDays(1);
            if (start != null && !at.isAfter(start)) at = at.plusDays(1);
            start = at;
            rows.add("{\"title\":\"" + Base64.getEncoder().encodeToString(p.title.getBytes(StandardCharsets.UTF_8))
                + "\",\"start\":\"" + at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                + "\",\"start_timestamp\":\"" + at.atZone(ZoneId.systemDefault()).toEpochSecond()
                + "\",\"now_playing\":" + (n == 0 ? 1 : 0) + "}");
        }
        return ("{\"epg_listings\":[" + String.join(",", rows) + "]}").getBytes(StandardCharsets.UTF_8);
    }

    /** Ten seconds of a sine tone, its pitch set by the channel id: 8 kHz mono 16-bit PCM WAV. */
    static byte[] tone(int id) {
        int samples = 80000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
            .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
            .put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) wav.putShort((short) (Math.sin(i * 2 * Math.PI * (220 + 110 * id) / 8000) * 8000));
        return wav.array();
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
