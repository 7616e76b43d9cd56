/*
 * Grid editing commands over pieces named by short ids, indexed entries and byte partitions.
 * Pieces can be selected, deselected, locked, toggled, removed or given a range. The contract also
 * covers undo and redo, clear, a label, and setPath, which takes a GridPath from the grid search
 * package.
 */
package com.quavezo.robotic.remote.grid;

import pka.util.ai.search.grid.GridPath;

public interface GridCommands
{
  void setIndexByte(int partition, byte data);

  void setPieceBytes(short id, byte index, byte partition);

  void setPiece(short id);

  void setIndexFlag(int index, int id, boolean type);

  void togglePiece(short id);

  void deselectPiece(short id);

  void removePiece(short id);

  void setIndexBytes(int id, byte mapIndex, byte transferId);

  void redo();

  void undo();

  void removePieceBytes(short id, byte partition, byte data);

  void selectPiece(short id);

  void setPieceRange(short id, int target, int index, boolean enable);

  void clear();

  void onSelected(int index);

  void removeIndex(int index);

  void removeIndexByte(int index, byte partition);

  void setLabel(String label);

  void lockPiece(short id);

  void setPieceByte(short id, byte index);

  void setPath(GridPath data);
}
