package selnotia.message;

import selnotia.model.CsMessage;

public class MessageFactory {
    /**
     * A post as a message: kind "post", the post id as url and the subject as content.
     */
    public static CsMessage createPostMessage(String postId, String subject) {
        CsMessage message = new CsMessage();
        message.kind = "post";
        message.url = postId;
        message.content = subject;
        return message;
    }
}
