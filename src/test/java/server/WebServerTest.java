package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's host names reach the web server stand-in over HTTPS (hosts file and trust store), called as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class WebServerTest {
    private static final String APP = "https://app-server.example/costorecetas/app/";

    @Test
    public void accountsBackupsPostsAndBanner() throws Exception {
        WebServer.start();
        String alias = "ana" + System.nanoTime();
        String email = URLEncoder.encode(alias + "@mail.example", "UTF-8");
        assertEquals("Creado", first(get(APP + "registrousuario.php?email=" + email + "&clave=pan%26sal&alias=" + alias)).getString("login"));
        assertEquals("Existe", first(get(APP + "registrousuario.php?email=" + email + "&clave=x&alias=otro")).getString("login"));
        assertEquals("Fail", first(get(APP + "sign_in.php?email=" + email + "&clave=pan")).getString("login"));
        JSONObject login = first(get("https://backend.example/costorecetas/app/login.php?email=" + email + "&clave=pan%26sal"));
        assertEquals("Correcto", login.getString("login"));
        String id = login.getString("id");

        get("https://backend.example/costorecetas/app/respaldar.php?id_usuario=" + id + "&tabla=ingredientes&id_ingrediente=7"
                + "&nombre_ingrediente=Sal+%26+pimienta&cantidad=1000&unidad=Gramos&precio=2&precio_fraccionado=0.002");
        get("https://backup.example/costorecetas/app/respaldar.php?id_usuario=" + id + "&tabla=receta_det&id_ingrediente=7&id_receta=3&cantidad=0.5");
        JSONArray restored = get("https://backups.example/costorecetas/app/restaurar.php?id_usuario=" + id).getJSONArray("resultado");
        assertEquals(2, restored.length());
        assertEquals("Sal & pimienta", restored.getJSONObject(0).getString("nombre_ingrediente"));
        assertEquals("0", restored.getJSONObject(0).getString("stock"));
        assertEquals("0.5", restored.getJSONObject(1).getString("cantidad"));
        JSONArray counts = get("https://backups.example/costorecetas/app/chequeoregistros.php?id_usuario=" + id).getJSONArray("resultado");
        assertEquals("ingredientes", counts.getJSONObject(2).getString("tabla"));
        assertEquals("1", counts.getJSONObject(2).getString("registros"));

        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        HttpURLConnection post = (HttpURLConnection) new URL("https://backend.example/costorecetas/app/guardar_foto_receta.php").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"pan.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(photo);
            out.write(("\r\n--XyZ\r\nContent-Disposition: form-data; name=\"id_usuario\"\r\n\r\n" + id
                    + "\r\n--XyZ\r\nContent-Disposition: form-data; name=\"nombre\"\r\n\r\nPan dulce\r\n--XyZ--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        JSONObject mine = first(get(APP + "listamipost.php?id_usuario=" + id));
        assertEquals("Pan dulce", mine.getString("nombre"));
        JSONObject listed = first(get("https://agroventasvenezuela.com.ve/costorecetas/app/listapost.php"));
        assertEquals(alias, listed.getString("alias"));
        assertArrayEquals(photo, bytes(listed.getString("foto")));

        JSONObject banner = first(get("https://app-vendor.example/costo_recetas/json_publicidad.php"));
        assertEquals("Correcto", banner.getString("estado"));
        assertEquals(0x89, bytes(banner.getString("link_foto"))[0] & 0xff);
    }

    /** As the app reads a reply: connect, then the lines joined. */
    private static JSONObject get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.connect();
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line);
            }
        }
        return new JSONObject(text.toString());
    }

    private static JSONObject first(JSONObject reply) throws Exception {
        return reply.getJSONArray("resultado").getJSONObject(0);
    }

    private static byte[] bytes(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
