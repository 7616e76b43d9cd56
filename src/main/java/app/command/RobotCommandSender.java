/*
 * Turns each GridCommands call into an outgoing message. Each method gets a message object for a
 * fixed code from the inherited getMessage and casts it to the class that CommandRegistry lists
 * under that code. It then copies the call's arguments into the object's public fields and passes
 * it to the inherited send. On the receiving side, onValue reverses this; MoveCommand.onValue, for
 * example, calls setPieceRange, the method here that sends it. A method's code, its cast and the
 * CommandRegistry entry must agree, or the cast throws ClassCastException.
 */
package app.command;

import com.quavezo.robotic.agent.CommandSender;
import com.quavezo.robotic.remote.grid.GridCommands;

import pka.util.ai.search.grid.GridPath;

/**
 * Implements {@link GridCommands} by filling the matching message and sending it.
 */
public final class RobotCommandSender extends CommandSender implements GridCommands {

    @Override
    public final void setPiece(final short slot) {
        // Code 0x0 pairs with SelectPacket in CommandRegistry; the same code-to-class pairing
        // holds for every method below.
        SelectPacket message = (SelectPacket) getMessage((short) 0x0);
        message.slot = slot;
        send(message);
    }

    @Override
    public final void removePiece(final short code) {
        ReleasePacket message = (ReleasePacket) getMessage((short) 0x1);
        message.code = code;
        send(message);
    }

    @Override
    public final void togglePiece(final short level) {
        SetValuePacket message = (SetValuePacket) getMessage((short) 0x2);
        // The level argument goes into the message's value field.
        message.value = level;
        send(message);
    }

    @Override
    public final void setPieceByte(final short slot, final byte bits) {
        SetSlotMaskPacket message = (SetSlotMaskPacket) getMessage((short) 0x3);
        message.slot = slot;
        message.mask = bits;
        send(message);
    }

    @Override
    public final void onSelected(final int count) {
        SetCountPacket message = (SetCountPacket) getMessage((short) 0x4);
        message.count = count;
        send(message);
    }

    @Override
    public final void selectPiece(final short code) {
        SetMarkPacket message = (SetMarkPacket) getMessage((short) 0x5);
        // The code argument goes into the message's value field.
        message.value = code;
        send(message);
    }

    @Override
    public final void setPieceBytes(final short slot, final byte min, final byte max) {
        SetRangePacket message = (SetRangePacket) getMessage((short) 0x6);
        message.slot = slot;
        message.min = min;
        message.max = max;
        send(message);
    }

    @Override
    public final void setPath(final GridPath path) {
        final PathCommand message = (PathCommand) getMessage((short) 0x7);
        // Fills the message's own GridPath through copyFrom instead of assigning the caller's
        // reference.
        message.path.copyFrom(path);
        send(message);
    }

    @Override
    public final void setIndexFlag(final int start, final int end, final boolean flag) {
        final RangeCommand message = (RangeCommand) getMessage((short) 0x8);
        message.start = start;
        message.end = end;
        message.enabled = flag;
        send(message);
    }

    @Override
    public final void setPieceRange(
            final short axis, final int start, final int end, final boolean step
    ) {
        final MoveCommand message = (MoveCommand) getMessage((short) 0x9);
        message.axis = axis;
        message.start = start;
        message.end = end;
        // The step argument travels as the message's absolute flag.
        message.absolute = step;
        send(message);
    }

    @Override
    public final void removeIndex(final int index) {
        final SetPositionCommand message = (SetPositionCommand) getMessage((short) 0xA);
        // The index argument goes into the message's position field.
        message.position = index;
        send(message);
    }

    @Override
    public final void deselectPiece(final short level) {
        ResetCommand message = (ResetCommand) getMessage((short) 0xB);
        // The level argument goes into the message's index field.
        message.index = level;
        send(message);
    }

    @Override
    public final void setIndexBytes(final int index, final byte mul, final byte let) {
        final ParamCommand message = (ParamCommand) getMessage((short) 0xC);
        message.value = index;
        // The mul argument maps to mode and let maps to flags.
        message.mode = mul;
        message.flags = let;
        send(message);
    }

    @Override
    public final void setIndexByte(final int seconds, final byte tenth) {
        SetTimerPacket message = (SetTimerPacket) getMessage((short) 0xD);
        // The seconds argument maps to delay and tenth maps to mode.
        message.delay = seconds;
        message.mode = tenth;
        send(message);
    }

    @Override
    public final void lockPiece(final short pid) {
        SetFocusPacket message = (SetFocusPacket) getMessage((short) 0xE);
        message.value = pid;
        send(message);
    }

    @Override
    public final void clear() {
        // clear sends a StartCommand under code 0xF, and that message's onValue calls clear again.
        StartCommand message = (StartCommand) getMessage((short) 0xF);
        send(message);
    }

    @Override
    public final void undo() {
        // undo sends a ResetPacket under code 0x10 with no fields set.
        ResetPacket message = (ResetPacket) getMessage((short) 0x10);
        send(message);
    }

    @Override
    public final void redo() {
        // redo sends a ClearCommand under code 0x11, and that message's onValue calls redo.
        ClearCommand message = (ClearCommand) getMessage((short) 0x11);
        send(message);
    }

    @Override
    public final void removePieceBytes(
            final short slot, final byte min, final byte rid
    ) {
        final SetPositionPacket message = (SetPositionPacket) getMessage((short) 0x12);
        message.slot = slot;
        // The min argument maps to mode and rid maps to level.
        message.mode = min;
        message.level = rid;
        send(message);
    }

    @Override
    public final void removeIndexByte(final int idx, final byte focus) {
        final SetIndexPacket message = (SetIndexPacket) getMessage((short) 0x13);
        // The idx argument maps to index and focus maps to flag.
        message.index = idx;
        message.flag = focus;
        send(message);
    }

    @Override
    public final void setLabel(String name) {
        SetNamePacket message = (SetNamePacket) getMessage((short) 0x14);
        message.name=name;
        send(message);
    }
}
