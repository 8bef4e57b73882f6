/*
 * Shows the stored messages immediately, then fetches fresh ones through the BaseListActivity
 * flow. A successful fetch replaces the whole Message table before the base class handles the
 * result. The table therefore holds the last successfully fetched list.
 */
package com.example.trafficmanager3.activity;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.dao.MessageDao;
import com.example.trafficmanager3.entity.Message;
import com.example.trafficmanager3.net.NetConstants.NetErrorCode;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.Utils;

import java.util.List;

/**
 * The user's push messages: the stored ones at once, then those of getPushList, which replace the
 * Message table (UserCenterFragment counts its rows).
 */
public class PushMessageActivity extends BaseListActivity {
    @Override
    protected int getTitleId() {
        return R.string.title_push_message;
    }

    @Override
    public void initData() {
        // Stored rows are shown before super.initData starts the request, so the list has content
        // while it loads.
        show(getMessageDao().loadAll());
        super.initData();
    }

    @Override
    protected void load(NetManager.RequestCallback callback) {
        NetManager.getInstance().getPushList(callback);
    }

    @Override
    protected void onList(NetErrorCode code, Object result) {
        if (code == NetErrorCode.ERROR_SUCCESS) {
            List<Message> messages = Utils.cast(result);
            // Deleting first drops old messages that the new list no longer contains.
            getMessageDao().deleteAll();
            getMessageDao().insertInTx(messages);
        }
        // The base handling runs for failures too; on success it runs after the table is updated.
        super.onList(code, result);
    }

    @Override
    protected String[] row(Object item) {
        Message message = (Message) item;
        return new String[]{message.getTitle(), getString(R.string.row_text_time, message.getText(), message.getTime())};
    }

    private MessageDao getMessageDao() {
        return DBHelper.getInstance().getSession().getMessageDao();
    }
}
