/*
 * Mutable fields of one sub-reply, filled one by one by callers.
 */
package selnotia.lbbs;

/**
 * A reply to a reply.
 */
public class SubReplyInfo {
	public String subId, replyId, uid, userName, txId, content;
	public long replyTime;
	public boolean canDelete;
}
