/*
 * Per-cell state shared by two players: a value exposed as the count, one byte per player, a
 * cached count of the non-zero player bytes, an owner and an extra byte. setPlayerValue keeps the
 * count, owner and extra consistent with each other. The stream form is the int followed by the
 * five bytes in declaration order. The class is abstract, and its schema builds no instance.
 */
package com.quavezo.robotic.map.grid;

import java.io.IOException;

public abstract class Tile implements pka.android.core.direction.Countable, pka.io.Flattenable {
    public static final pka.io.Schema descriptor = new TileType(Tile.class);
    /**
     * reset restores this same value, so a reset tile matches a new one; TileGrid.getHeightDiff
     * tests positions against the same constant.
     */
    public int value = -268435457;
    public byte player1;
    public byte player2;
    public byte playerCount;
    public byte owner = -1;
    public byte extra;

    public Tile() {
    }

    public void reset() {
        value = -268435457;
        player1 = 0;
        player2 = 0;
        playerCount = 0;
        owner = -1;
        extra = 0;
    }

    @Override
    public final int getCount() {
        return value;
    }

    /**
     * Only player ids 1 and 2 are accepted; any other id throws IllegalArgumentException.
     */
    public final byte getPlayerValue(byte playerId) {
        switch(playerId) {
            case 1:  return player1;
            case 2:  break;
            default:
                throw new IllegalArgumentException("playerId=" + playerId);
        }
        return player2;
    }

    /**
     * Mirror of getPlayerValue: id 1 reads player2 and id 2 reads player1.
     */
    public final byte getOpponentValue(byte playerId) {
        switch(playerId) {
            case 1:  return player2;
            case 2:  break;
            default:
                throw new IllegalArgumentException("playerId=" + playerId);
        }
        return player1;
    }

    private byte countPlayers() {
        byte count = 0;
        if (player1 != 0) {
            count = (byte)(count + 1);
        }
        if (player2 != 0) {
            count = (byte)(count + 1);
        }
        return count;
    }

    public final void setPlayerValue(int playerId, byte value) {
        switch(playerId) {
            case 1:  player1 = value; break;
            case 2:  player2 = value; break;
            default:
                throw new IllegalArgumentException("playerId=" + playerId);
        }
        // Recounted after every write. With both players present, owner resets to -1; with
        // neither, extra is cleared.
        playerCount = countPlayers();
        if (playerCount > 1) {
            owner = -1;
        } else if (playerCount == 0) {
            extra = 0;
        }
    }

    public final boolean isOccupied() {
        return player1 != 0 || player2 != 0;
    }

    public final boolean hasPlayer(byte playerId) {
        return getPlayerValue(playerId) != 0;
    }

    /**
     * Counts the non-zero player bytes and subtracts the caller's own, e.g. player1 = 3 and
     * player2 = 0 asked for id 1 gives 1 - 1 = 0, so false.
     */
    public final boolean hasOtherPlayer(byte playerId) {
        byte others = countPlayers();
        if (getPlayerValue(playerId) != 0) {
            others = (byte)(others - 1);
        }
        return others > 0;
    }

    @Override
    public void write(pka.io.data.ObjectWriter objectWriter) throws IOException {
        objectWriter.writeInt(value);
        objectWriter.writeByte(player1);
        objectWriter.writeByte(player2);
        objectWriter.writeByte(playerCount);
        objectWriter.writeByte(owner);
        objectWriter.writeByte(extra);
    }

    @Override
    public void read(pka.io.data.ObjectReader objectReader, int i) throws IOException {
        value = objectReader.input.readInt();
        player1 = objectReader.input.readByte();
        player2 = objectReader.input.readByte();
        // playerCount is taken as stored, not recomputed from the player bytes.
        playerCount = objectReader.input.readByte();
        owner = objectReader.input.readByte();
        extra = objectReader.input.readByte();
    }
}
