/*
 * Declares the call requests the rest of the program can make. Every method returns void and hands
 * its result to a RequestDataCallback whose type argument names what comes back, such as
 * AgoraDialog, SpeedDating, Close, ThrowBallDialogInfo or the general BaseProtocol. Callers pass
 * plain values or a model object, and read the outcome inside the callback. The implementation
 * decides how and when that callback fires.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.CommentOptionListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.protocol.bean.SpeedDating;
import com.app.model.protocol.bean.ThrowBallDialogInfo;

public interface CallApi {
    void loadAgoraDialog(String userId, String params, RequestDataCallback<AgoraDialog> callback);
    void loadCallBase(String count, RequestDataCallback<BaseProtocol> callback);
    /**
     * callId is an int here, while closeCall and loadThrowBallInfo take their call id as a String,
     * so a caller holding the id as text must convert it for this method.
     */
    void sendCallRequest(int callId, String userId, String time, RequestDataCallback<BaseProtocol> callback);
    void loadCommentOptions(String protocolIds, RequestDataCallback<CommentOptionListP> callback);
    void closeCall(String channel, String callId, RequestDataCallback<Close> callback);
    void loadSpeedDating(String scrollMsg, String initiator, RequestDataCallback<SpeedDating> callback);
    void updateAgoraDialog(AgoraDialog data, RequestDataCallback<AgoraDialog> callback);
    void loadThrowBallInfo(String callId, RequestDataCallback<ThrowBallDialogInfo> callback);
    /**
     * Two String ids come before an int userId; other methods in this interface, such as
     * loadAgoraDialog and postCallGeneral, take userId as a String.
     */
    void sendCallBase(String callId, String callIds, String protocol, int userId, RequestDataCallback<BaseProtocol> callback);
    void postCallGeneral(String userId, String callId, String key, String time, String img, String duration, RequestDataCallback<GeneralResultP> callback);
    void loadReportHeart(String userId, RequestDataCallback<ReportHeart> callback);
    void loadSpeedDatingByKey(String protocol, RequestDataCallback<SpeedDating> callback);
    void updateCallRecords(CallRecordListP data, RequestDataCallback<CallRecordListP> callback);
    void loadAgoraDialogByKey(String channel, RequestDataCallback<AgoraDialog> callback);
}
