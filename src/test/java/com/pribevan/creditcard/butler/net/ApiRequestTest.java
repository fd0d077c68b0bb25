/*
 * Sends one signed request through a single ApiRequest three times: for a user signed up in this
 * test, for a user id not signed up here, and with the server stopped. Each callback appends a
 * token to the shared calls buffer, so each assertion compares the exact order of hideLoading and
 * the outcome callback as one string.
 */
package com.pribevan.creditcard.butler.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pribevan.creditcard.butler.AppTestBase;
import com.pribevan.creditcard.butler.model.base.BaseRequestModel;

import org.junit.Test;

/** Each outcome of a request reaches its callback on the main thread, after hideLoading. */
public class ApiRequestTest extends AppTestBase {

    private final StringBuilder calls = new StringBuilder();

    private final ApiRequest request = new ApiRequest() {
        @Override
        public void onSuccess(String result) {
            // Records only whether the body holds respCode "200", so a successful reply shows up
            // as "success:true".
            calls.append("success:").append(result.contains("\"respCode\":\"200\"")).append(' ');
        }

        @Override
        public void onErrorCode(String code, String message) {
            // The base handling runs before the token is recorded, and the second phase then
            // expects a non-empty toast.
            super.onErrorCode(code, message);
            calls.append("error:").append(code).append(' ');
        }

        @Override
        public void onFailure(String message) {
            calls.append("failure ");
        }

        @Override
        public void hideLoading() {
            calls.append("hide ");
        }
    };

    private void send(String userId) {
        BaseRequestModel model = new BaseRequestModel();
        model.setUserId(userId);
        model.setBusiNo("116");
        RequestSigner.signBaseRequest(model);
        request.sendRequest(model, app);
    }

    @Test
    public void successErrorCodeAndFailureEachHideLoading() {
        signUp("13800000002", "abc12345", "");
        send("13800000002");
        // The wait ends only on "true ", so a success whose body lacks respCode 200 never ends it.
        waitFor("reply", () -> calls.length() > 0 && calls.toString().endsWith("true "));
        assertEquals("hide success:true ", calls.toString());

        // Clearing the buffer between phases means each assertion sees only that phase's
        // callbacks.
        calls.setLength(0);
        send("13900000000");
        waitFor("error", () -> calls.toString().contains("error"));
        // Accepts any numeric code; the buffer is passed as the message so a mismatch shows what
        // was recorded.
        assertTrue(calls.toString(), calls.toString().matches("hide error:\\d+ "));
        assertTrue(toast().length() > 0);

        calls.setLength(0);
        // With the server stopped there is no reply, so this send has to end in onFailure.
        server.stop();
        send("13800000002");
        waitFor("failure", () -> calls.toString().contains("failure"));
        assertEquals("hide failure ", calls.toString());
        // Starts a new server on the same port and stores it in the shared server field.
        server = standin.StandInServer.start(8089);
    }
}
