package com.mellato.conference2017;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;

/**
 * The chat listener of the connection made at launch: like the listeners added at login, it
 * stores each incoming message in the history and the offline messages and posts the chat
 * notification. Messages kept by the server carry their send time (XEP-0203 delay).
 */
public class MyPacketListener implements PacketListener {
    private Context context;

    public MyPacketListener(Context context) {
        this.context = context;
    }

    public void processPacket(Packet packet) {
        Message message = (Message) packet;
        if (message.getBody() != null) {
            DelayInformation inf = (DelayInformation) packet.getExtension("delay", "urn:xmpp:delay");
            String time = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(inf != null ? inf.getStamp() : Calendar.getInstance().getTime());
            String from = StringUtils.parseBareAddress(message.getFrom());
            DataBaseHelperChecklist db = new DataBaseHelperChecklist(context, context.getString(R.string.dataPath));
            db.openDataBase();
            db.insertHistory(time, message.getBody(), from, "notYou");
            db.insertOfflineMessages(time, message.getBody(), from, "notYou");
            db.close();
            CommonUtilities.CreateNotificacion(context);
        }
    }
}
