// Stand-in for the EaseMob chat SDK (not served by any registry): the common type of message bodies.
package com.easemob.chat;

public abstract class MessageBody {
}
