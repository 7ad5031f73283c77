/*
 * Robolectric tests of the network layer, run against the StandIn server: a stored login token
 * reaching the server, a refused token logging the user out, batch uploads and file downloads.
 * Each test first stores a login through StandIn.loginAs, then drives app code and waits with
 * Launch.waitFor for callbacks delivered asynchronously. Results are checked from both sides,
 * through the callbacks and through what the server recorded or serves back.
 */
package app.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solrazo.meishupai.model.UserBean;
import com.solrazo.meishupai.sql.dao.UserEntityDao;
import com.solrazo.meishupai.sql.entity.UserEntity;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.LoginActivity;
import com.solrazo.meishupai.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.TokenStore;
import app.presenter.UserInfoPresenter;
import testutil.Launch;
import testutil.StandIn;

/** The network layer (issue 3): NetworkRequest with the token header, 401 logout, OSS upload, file download. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    @Test
    public void storedTokenIsSentAndTheAnswerReachesTheCallback() {
        StandIn.loginAs("seed-teacher-token", 2);
        MainActivity main = Launch.start(new Intent(App.getInstance(), MainActivity.class));
        UserBean[] got = {null};
        // loadUserInfo answers asynchronously, so the result is captured in an array that the
        // lambda can write.
        new UserInfoPresenter(main).setCallback(u -> got[0] = u).loadUserInfo(true);
        assertTrue(Launch.waitFor(() -> got[0] != null));
        // the server knew the user from the Authorization header alone
        assertEquals(StandIn.me("seed-teacher-token").getAsJsonObject("data").get("id").getAsInt(), got[0].id);
        assertFalse(got[0].is_member);
    }

    @Test
    public void expiredTokenLogsOutToLogin() {
        StandIn.loginAs("seed-student-token", 1);
        // Overwrites the stored token with one the server refuses, so the first request from
        // MainActivity gets a 401.
        new TokenStore.TokenStoreBuilder().withContext(App.getInstance()).withToken("bearerexpired").build().saveToken();
        MainActivity main = Launch.start(new Intent(App.getInstance(), MainActivity.class));
        // The logout shows up as a started LoginActivity; peek leaves the intent for the next line
        // to take.
        assertTrue(Launch.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The logout intent must carry clearCode 100; the default 0 would fail the check.
        assertEquals(100, next.getIntExtra("clearCode", 0));
        // The stored user row with user number 0 must be left with type 0 after the logout.
        UserEntity user = App.getInstance().getDaoSession().getUserEntityDao().queryBuilder()
                .where(UserEntityDao.Properties.User_number.eq(0)).unique();
        assertEquals(0, user.getType());

        // with no view to log out, the refusal reaches the caller's onFailure
        Throwable[] failed = {null};
        NetworkRequest.request(null, false, ServerApiClient.getAuxService().getUserInfo(), new NetworkRequest.RequestCallback() {
            public void onSuccess(Object datas, int requestCode) {
            }

            public void onFailure(Throwable t, int requestCode) {
                failed[0] = t;
            }
        });
        assertTrue(Launch.waitFor(() -> failed[0] != null));
        // The cast requires the failure to be a retrofit HttpException that carries the 401.
        assertEquals(401, ((HttpException) failed[0]).code());
    }

    @Test
    public void batchUploadLandsInOssInOrderAndReadsBack() throws Exception {
        StandIn.loginAs("seed-student-token", 1);
        File dir = App.getInstance().getCacheDir();
        File a = new File(dir, "a.png"), b = new File(dir, "b.png");
        Files.write(a.toPath(), "first image".getBytes());
        Files.write(b.toPath(), "second image".getBytes());
        List<String> urls = new ArrayList<>();
        BatchUploader uploader = new BatchUploader();
        uploader.setListener(new BatchUploader.BatchUploadListener() {
            public void onStart() {
            }

            public void onSuccess(ArrayList<String> list) {
                urls.addAll(list);
            }

            public void onFailure() {
                urls.add("failed");
            }
        });
        // a batch with missing files fails once; its one upload that still lands is not kept for the next batch
        uploader.uploadAll(new ArrayList<>(Arrays.asList(new File(dir, "gone.png").getPath(), a.getPath(), new File(dir, "gone2.png").getPath())));
        assertTrue(Launch.waitFor(() -> !urls.isEmpty()));
        // Waits a further second, so a late success from the one real file would show up as an
        // extra entry.
        Launch.settle(1000);
        assertEquals(Arrays.asList("failed"), urls);
        urls.clear();
        // A clean batch of two must return both URLs in input order, each under the server's base
        // URL.
        uploader.uploadAll(new ArrayList<>(Arrays.asList(a.getPath(), b.getPath())));
        assertTrue(Launch.waitFor(() -> !urls.isEmpty()));
        assertEquals(2, urls.size());
        for (int i = 0; i < 2; i++) {
            assertTrue(urls.get(i).startsWith(StandIn.server().baseUrl()));
            // Reading each URL back must give the bytes of the matching file, so both order and
            // content are checked.
            try (InputStream in = new URL(urls.get(i)).openStream()) {
                assertArrayEquals(Files.readAllBytes((i == 0 ? a : b).toPath()), in.readAllBytes());
            }
        }
    }

    @Test
    public void downloadWritesTheFileAndAMissingOneOnlyFails() throws Exception {
        StandIn.loginAs("seed-student-token", 1);
        List<String> events = new ArrayList<>();
        File[] file = {null};
        FileDownloader.DownloadListener listener = new FileDownloader.DownloadListener() {
            public void onStart() {
                events.add("start");
            }

            public void onProgress(long current, long total, int progress) {
                events.add("progress " + progress);
            }

            public void onComplete(File f) {
                file[0] = f;
                events.add("complete");
            }

            public void onError() {
                events.add("error");
            }
        };
        // A download from the same host must report 100 percent, write a file that starts with the
        // PDF signature, and send the stored token with the bearer prefix.
        FileDownloader.downloadFile(StandIn.server().baseUrl() + "/files/book/1-1.pdf", FileDownloader.pdfDir, listener);
        assertTrue(Launch.waitFor(() -> events.contains("complete")));
        assertTrue(events.contains("progress 100"));
        assertEquals("%PDF", new String(Files.readAllBytes(file[0].toPath()), 0, 4));
        assertEquals("bearerseed-student-token", StandIn.server().authorizationSeen("/files/book/1-1.pdf"));

        // another host (here the same server by another name) gets the file but not the login token
        events.clear();
        FileDownloader.downloadFile(StandIn.server().baseUrl().replace("127.0.0.1", "localhost") + "/files/book/1-2.pdf", FileDownloader.pdfDir, listener);
        assertTrue(Launch.waitFor(() -> events.contains("complete")));
        // Null means the server saw no Authorization header for that path.
        assertNull(StandIn.server().authorizationSeen("/files/book/1-2.pdf"));

        events.clear();
        FileDownloader.downloadFile(StandIn.server().baseUrl() + "/files/book/none.xyz", FileDownloader.pdfDir, listener);
        // A file the server does not have must end in error only.
        assertTrue(Launch.waitFor(() -> events.contains("error")));
        // The sleep and the drain of the main looper give any late progress or complete callback
        // time to arrive, so the exact list proves there was none.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start", "error"), events);
    }
}
