package app.command;

import com.quavezo.robotic.ui2.ProgressTask;
import com.quavezo.robotic.remote.command.TargetCommands;

/**
 * Turns each TargetCommands call into a message. It creates the message registered for the code,
 * fills it from the arguments and sends it.
 */
public final class ChatSender extends ValueSender implements TargetCommands {

    @Override
    public final void setName(String name) {
        // While detached, no message is created or sent, so the call does nothing at all.
        if (this.isDetached()) return;
        ChatNameMessage msg = (ChatNameMessage) this.createMessage((short) 40);
        msg.text = name;
        this.send(msg);
    }

    @Override
    public final void setTarget(ProgressTask target) {
        if (this.isDetached()) return;
        // Code 41 must resolve to ObjectMessage, because the cast would fail otherwise.
        // ChatRegistry holds that mapping.
        ObjectMessage msg = (ObjectMessage) this.createMessage((short) 41);
        msg.payload = target;
        this.send(msg);
    }

    @Override
    public final void setTitle(String title) {
        if (this.isDetached()) return;
        ChatTextMessage msg = (ChatTextMessage) this.createMessage((short) 42);
        msg.text = title;
        this.send(msg);
    }
}
