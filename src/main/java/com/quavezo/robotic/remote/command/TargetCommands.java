/*
 * Extends ValueCommands with a name, a title and a ProgressTask target.
 */
package com.quavezo.robotic.remote.command;

import com.quavezo.robotic.ui2.ProgressTask;

public interface TargetCommands extends ValueCommands
{
  void setName(String data);

  void setTitle(String data);

  void setTarget(ProgressTask data);
}
