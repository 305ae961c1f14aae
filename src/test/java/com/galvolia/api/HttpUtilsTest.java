/*
 * Tests HttpUtils.uploadData against a local MockWebServer, running under Robolectric so that
 * Android's Bundle works in a JVM test. The server sends back a fixed body, which uploadData must
 * return unchanged. The test then reads the recorded request with OkHttp's MultipartReader, maps
 * each part's Content-Disposition header to the hex of its body, and checks the file part and each
 * form field.
 */
package com.galvolia.api;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartReader;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    @Test
    public void uploadDataPostsTheFileAndFieldsAsMultipartAndReturnsTheBody() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"result\": true}"));
            // Port 0 lets the system pick a free port on the loopback address.
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);

            Bundle fields = new Bundle();
            fields.putString("op", "upload");
            fields.putString("sender", "a b");
            String body = HttpUtils.uploadData(server.url("/api.php").toString(), fields, "photo", "x.jpg", new byte[]{1, 2, 3});
            assertEquals("{\"result\": true}", body);

            RecordedRequest req = server.takeRequest();
            assertEquals("POST", req.getMethod());
            Map<String, String> parts = new HashMap<>();
            // The reader splits the body on the boundary "*****", so uploadData must use that same
            // boundary.
            try (MultipartReader reader = new MultipartReader(req.getBody(), "*****")) {
                MultipartReader.Part p;
                while ((p = reader.nextPart()) != null)
                    parts.put(p.headers().get("Content-Disposition"), p.body().readByteString().hex());
            }
            // Keys are exact header text, so the spacing of the file part's header must match too.
            assertEquals("010203", parts.get("form-data; name=\"photo\";filename=\"x.jpg\""));
            assertEquals("75706c6f6164", parts.get("form-data; name=\"op\""));      // "upload"
            assertEquals("612b62", parts.get("form-data; name=\"sender\""));         // "a+b", URL-encoded
        }
    }
}
