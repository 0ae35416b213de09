/*
 * Follows a push message end to end through the running App. startServers starts the test backend
 * and a local MQTT broker one port above it. The App registers with the backend for a client id
 * and a token, then subscribes to its own topic. The test publishes one retained message on that
 * topic, waits for a notification, and checks its title, text and channel. It then fires the
 * notification's content intent to see MainActivity start. After the class, the broker process and
 * the shared MqttPushClient are shut down.
 */
package com.mitaren.becwallet.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.mitaren.becwallet.app.activity.MainActivity;
import com.mitaren.testsupport.Backend;
import com.renvozo.pushkit.mtpush.MqttPushClient;
import com.renvozo.pushkit.mtpush.TokenRegistrar;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push through App's start: token registration, MQTT subscription, message, notification. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private static Process broker;
    private static String brokerUri;

    /** Debian's mosquitto on the port the app's bec.server setting gives the broker. */
    @BeforeClass
    public static void startServers() throws Exception {
        URI server = URI.create(Backend.start());
        brokerUri = "tcp://127.0.0.1:" + (server.getPort() + 1);
        File conf = File.createTempFile("mosquitto", ".conf");
        conf.deleteOnExit();
        // The broker listens on loopback only, accepts anonymous logins and keeps no persistence,
        // so no state carries over between runs.
        Files.write(conf.toPath(), ("listener " + (server.getPort() + 1) + " 127.0.0.1\n"
                + "allow_anonymous true\npersistence false\n").getBytes());
        broker = new ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.getPath())
                .redirectErrorStream(true).redirectOutput(new File("/dev/null")).start();
        MqttPushClient.getInstance().disconnect(); // a client left by an earlier App start
    }

    @AfterClass
    public static void stopBroker() {
        MqttPushClient.getInstance().disconnect();
        broker.destroy();
    }

    @Test
    public void publishedMessageBecomesANotificationThatOpensMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The backend stand-in hands out the client id and the token the broker login uses.
        waitFor(() -> !TextUtils.isEmpty(TokenRegistrar.getClientId(app)) && !TextUtils.isEmpty(TokenRegistrar.getToken(app)));

        MqttClient publisher = new MqttClient(brokerUri, "test-publisher", null);
        publisher.connect();
        String inner = "{\"title\":\"Received\",\"desc\":\"0.5 ETH\",\"uri\":\"bec://wallet\"}";
        // The notification fields travel Base64-encoded inside the "payload" member of an outer
        // JSON object.
        String payload = "{\"payload\":\"" + Base64.encodeToString(inner.getBytes("UTF-8"), Base64.NO_WRAP) + "\"}";
        // Retained, so it reaches the app whenever its subscription is made.
        publisher.publish("/push/" + TokenRegistrar.getClientId(app), payload.getBytes("UTF-8"), 1, true);
        publisher.disconnect();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        Notification n = posted.get(0);
        assertEquals("Received", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("0.5 ETH", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("push", n.getChannelId()); // without a channel Android 8+ shows nothing
        // Firing the content intent lets the shadow application record which activity it starts.
        n.contentIntent.send();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Polls with a 60-second limit. Each pass idles the main looper, so work that the push client
     * posted to the main thread, such as posting the notification, gets to run.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
