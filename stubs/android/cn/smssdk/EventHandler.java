// Stand-in for the SMSSDK SMS code service's EventHandler (no SMS service here): told the outcome of
// each SMSSDK request.
package cn.smssdk;

public abstract class EventHandler {
    /**
     * Called on the main thread after a request. event: SMSSDK.EVENT_GET_VERIFICATION_CODE or
     * SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE; result: SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR;
     * data: the phone number when complete, a Throwable on error.
     */
    public abstract void afterEvent(int event, int result, Object data);
}
