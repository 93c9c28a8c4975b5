/*
 * The files the local content server's lists point to, made when it starts (kept in target/localserver/media/
 * between runs) or on request: music (mp3, aac) and videos (mp4, portrait 360x640 or landscape 640x360, 2 s with
 * sound) made by ffmpeg; covers and slot images drawn with java.awt; SVGA 1.x templates (zip: movie.spec + one PNG
 * per image key, the keys being the slot names of the template's Jres_arr, plus "bg"); PAG templates (the JSON the
 * libpag stand-in reads); fonts (copies of a font the machine has); small HTML pages.
 */
package localserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class MediaFiles {
    private static final String[][] PAGES = {{"privacy_policy", "隐私政策"}, {"user_rule", "用户协议"},
            {"kuying_user_rule", "用户协议"}, {"about_company", "关于我们"}};
    private final File dir;
    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    MediaFiles(File base) throws IOException, InterruptedException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        dir = new File(base, "media");
        dir.mkdirs();
        int[] tones = {440, 523, 659};
        for (int i = 0; i < tones.length; i++) {
            ffmpeg("tone_" + i + ".mp3", "-f", "lavfi", "-i", "sine=frequency=" + tones[i] + ":duration=3", "-ac", "1",
                    "-b:a", "64k");
        }
        ffmpeg("tone.aac", "-f", "lavfi", "-i", "sine=frequency=392:duration=3", "-ac", "1", "-c:a", "aac", "-b:a", "64k");
        ffmpeg("portrait.mp4", video("360x640"));
        ffmpeg("landscape.mp4", video("640x360"));
    }

    private static String[] video(String size) {
        return new String[]{"-f", "lavfi", "-i", "testsrc=size=" + size + ":rate=25:duration=2", "-f", "lavfi", "-i",
                "sine=frequency=330:duration=2", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-b:a", "64k", "-shortest", "-movflags", "+faststart"};
    }

    private void ffmpeg(String name, String... args) throws IOException, InterruptedException {
        File out = new File(dir, name);
        if (out.exists()) {
            return;
        }
        File tmp = new File(dir, System.nanoTime() + "_" + name);
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(List.of(args));
        cmd.add(tmp.getPath());
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(LocalServer.readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("ffmpeg " + name + ": " + log);
        }
        Files.move(tmp.toPath(), out.toPath(), StandardCopyOption.ATOMIC_MOVE);
    }

    long mp4Size(boolean landscape) {
        return new File(dir, landscape ? "landscape.mp4" : "portrait.mp4").length();
    }

    /** A file by its name (any directory, any host); template files by the template their path names. */
    LocalServer.Response file(Content content, String path, String name, String range) {
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        int seed = path.hashCode();
        Content.Tpl t = content.templateOf(path);
        try {
            switch (ext) {
                case "mp3":
                    // Every .mp3 path gets one of only three generated tones, whatever the file
                    // name says: the path's hash modulo 3 (made non-negative by Math.abs) picks
                    // tone_0, tone_1 or tone_2, so the same URL always gets the same tone. A real
                    // file host would send the track stored at that path.
                    return LocalServer.Response.file("audio/mpeg", read("tone_" + Math.abs(seed % 3) + ".mp3"), range);
                case "aac":
                case "m4a":
                    return LocalServer.Response.file("audio/aac", read("tone.aac"), range);
                case "mp4":
                    return LocalServer.Response.file("video/mp4", read(name.contains("land") ? "landscape.mp4"
                            : "portrait.mp4"), range);
                case "ttf":
                case "otf":
                    return LocalServer.Response.file("font/ttf", font(), range);
                case "svga":
                    Content.Tpl svga = t != null ? t : content.templates.get("pip_501");
                    return LocalServer.Response.file("application/octet-stream", cache.computeIfAbsent(
                            path, k -> svga(svga, Content.albumDirection(name))), range);
                case "pag":
                    Content.Tpl pag = t != null && t.kind.equals("pag") ? t : content.templates.get("pag_103");
                    return LocalServer.Response.file("application/octet-stream", pag(pag), range);
                case "png":
                case "jpg":
                case "jpeg":
                case "webp":
                    // A .webp name is drawn and sent as JPEG bytes with type image/jpeg, so the
                    // client gets no WebP data, unlike a host that serves a stored WebP file.
                    boolean jpeg = !ext.equals("png");
                    return LocalServer.Response.file(jpeg ? "image/jpeg" : "image/png",
                            cache.computeIfAbsent(path, k -> image(t, name, seed, jpeg)), range);
                case "html":
                case "htm":
                    return LocalServer.Response.text(200, "text/html", html(name));
                default:
                    return LocalServer.Response.text(404, "text/plain", "not found: " + path);
            }
        } catch (IOException e) {
            return LocalServer.Response.text(404, "text/plain", e.toString());
        }
    }

    private byte[] read(String name) throws IOException {
        return cache.computeIfAbsent(name, k -> {
            try {
                return Files.readAllBytes(new File(dir, k).toPath());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private byte[] font() throws IOException {
        Path dejavu = Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
        if (Files.exists(dejavu)) {
            return Files.readAllBytes(dejavu);
        }
        try (Stream<Path> all = Files.walk(Paths.get("/usr/share/fonts"))) {
            Path any = all.filter(p -> p.toString().endsWith(".ttf")).findFirst().orElseThrow(() -> new IOException("no font"));
            return Files.readAllBytes(any);
        }
    }

    // ---- images ----

    /** A slot's image, a template cover, or any other picture (a colour from its path). */
    private static byte[] image(Content.Tpl t, String name, int seed, boolean jpeg) {
        String base = name.substring(0, name.lastIndexOf('.'));
        if (t != null) {
            if (base.equals("cover")) {
                return picture(t.w / 2, t.h / 2, t.color, true);
            }
            for (Content.Slot s : t.slots) {
                if (s.file.equals(base)) {
                    return png(slotImage(t, s));
                }
            }
        }
        return picture(240, 240, 0xFF000000 | seed & 0xBFBFBF, jpeg);
    }

    private static byte[] picture(int w, int h, int argb, boolean jpeg) {
        BufferedImage img = new BufferedImage(w, h, jpeg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(argb));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(argb).brighter().brighter());
        g.fillOval(w / 4, h / 4, w / 2, Math.min(w, h) / 2);
        g.dispose();
        return encode(img, jpeg ? "jpg" : "png");
    }

    /** An image slot: the shape that masks the user's picture; a video slot: a see-through window; a text band. */
    private static BufferedImage slotImage(Content.Tpl t, Content.Slot s) {
        BufferedImage img = new BufferedImage(s.w, s.h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (s.type == 1) {
            g.setColor(new Color(0, 0, 0, 0x60));
            g.fillRoundRect(0, 0, s.w, s.h, 16, 16);
        } else if (s.video) {
            g.setColor(new Color(255, 255, 255, 0x50));
            g.fillRect(0, 0, s.w, s.h);
        } else if (t.kind.equals("pip") || s.name.endsWith("2")) {
            g.setColor(new Color(~t.color & 0xFFFFFF));
            g.fillOval(0, 0, s.w, s.h);
        } else {
            g.setColor(new Color(~t.color & 0xFFFFFF));
            g.fillRoundRect(0, 0, s.w, s.h, s.w / 5, s.w / 5);
        }
        g.dispose();
        return img;
    }

    /** The background: the template's colour; a PIP template's has a see-through window where the video shows. */
    private static BufferedImage background(Content.Tpl t) {
        BufferedImage img = new BufferedImage(t.w, t.h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(t.color));
        g.fillRect(0, 0, t.w, t.h);
        g.setColor(new Color(t.color).darker());
        g.setStroke(new BasicStroke(12));
        g.drawRect(6, 6, t.w - 12, t.h - 12);
        for (Content.Slot s : t.slots) {
            if (s.video) {
                g.setComposite(java.awt.AlphaComposite.Clear);
                g.fillRect(s.x, s.y, s.w, s.h);
            }
        }
        g.dispose();
        return img;
    }

    private static byte[] png(BufferedImage img) {
        return encode(img, "png");
    }

    private static byte[] encode(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- templates ----

    /**
     * An SVGA 1.x zip: a static background sprite "bg", then one sprite per slot. Image slots bob gently, texts fade
     * in, video windows stay; an album's photos slide in one after another from side d (1 left, 2 top, 3 right, 4
     * bottom), 8 frames each.
     */
    private static byte[] svga(Content.Tpl t, int d) {
        int frames = t.frames;
        Map<String, Object> images = new LinkedHashMap<>();
        List<Object> sprites = new ArrayList<>();
        Map<String, byte[]> pngs = new LinkedHashMap<>();
        images.put("bg", "bg");
        pngs.put("bg", png(background(t)));
        List<Object> bg = new ArrayList<>();
        for (int f = 0; f < frames; f++) {
            bg.add(frame(1, t.w, t.h, 0, 0));
        }
        sprites.add(Content.map("imageKey", "bg", "frames", bg));
        for (int k = 0; k < t.slots.size(); k++) {
            Content.Slot s = t.slots.get(k);
            images.put(s.name, s.name);
            pngs.put(s.name, png(slotImage(t, s)));
            List<Object> fs = new ArrayList<>();
            for (int f = 0; f < frames; f++) {
                double alpha = 1;
                double dx = 0;
                double dy = 0;
                if (t.kind.equals("album")) {
                    int start = 8 * k;
                    double p = Math.max(0, Math.min(1, (f - start) / 4.0));
                    alpha = f < start ? 0 : 1;
                    dx = (d == 1 ? -t.w : d == 3 ? t.w : 0) * (1 - p);
                    dy = (d == 2 ? -t.h : d == 4 ? t.h : 0) * (1 - p);
                } else if (s.type == 1) {
                    alpha = Math.min(1, 0.3 + f * 2.1 / frames);
                } else if (!s.video) {
                    dy = Math.round(6 * Math.sin(2 * Math.PI * f / frames));
                }
                fs.add(frame(alpha, s.w, s.h, s.x + dx, s.y + dy));
            }
            sprites.add(Content.map("imageKey", s.name, "frames", fs));
        }
        Map<String, Object> spec = Content.map("ver", "1.1.0", "movie", Content.map("viewBox",
                Content.map("width", t.w, "height", t.h), "fps", 15, "frames", frames), "images", images, "sprites", sprites);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("movie.spec"));
                zip.write(Content.GSON.toJson(spec).getBytes(StandardCharsets.UTF_8));
                for (Map.Entry<String, byte[]> e : pngs.entrySet()) {
                    zip.putNextEntry(new ZipEntry(e.getKey() + ".png"));
                    zip.write(e.getValue());
                }
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> frame(double alpha, int w, int h, double tx, double ty) {
        return Content.map("alpha", alpha, "layout", Content.map("x", 0, "y", 0, "width", w, "height", h),
                "transform", Content.map("a", 1, "b", 0, "c", 0, "d", 1, "tx", tx, "ty", ty));
    }

    /** The PAG stand-in's JSON: size, 15 fps, 2 s, the image slots' rectangles by index, the texts by index. */
    private static byte[] pag(Content.Tpl t) {
        List<Object> images = new ArrayList<>();
        List<Object> texts = new ArrayList<>();
        for (Content.Slot s : t.slots) {
            if (s.type == 0) {
                images.add(Content.map("x", s.x, "y", s.y, "width", s.w, "height", s.h));
            } else {
                texts.add(s.text);
            }
        }
        return Content.GSON.toJson(Content.map("width", t.w, "height", t.h, "frameRate", 15, "duration", 2000000,
                "images", images, "texts", texts)).getBytes(StandardCharsets.UTF_8);
    }

    private static String html(String name) {
        String title = "页面";
        for (String[] p : PAGES) {
            if (name.startsWith(p[0] + ".")) {
                title = p[1];
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>本页面说明" + title + "的内容。使用本应用即表示您同意" + title + "。</p></body></html>";
    }
}
