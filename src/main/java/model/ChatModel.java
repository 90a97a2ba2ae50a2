package model;

/** One chat line: msg_type "message" (sent) or "receiver" (received), and its text. */
public class ChatModel {

    private final String msg_type;
    private final String msg_data;

    public ChatModel(String msg_type, String msg_data) {
        this.msg_type = msg_type;
        this.msg_data = msg_data;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getMsg_data() {
        return msg_data;
    }
}
