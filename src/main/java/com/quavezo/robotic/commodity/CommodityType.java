/*
 * Holds one commodity's byte id, one-character symbol, display name, optional help text and icons;
 * Commodities builds the shared instances.
 */
package com.quavezo.robotic.commodity;

import engine.android.opengl.texture.Subtexture;

public class CommodityType
{
  public byte id;
  public char symbol;
  public String name;
  public CharSequence description;
  public Subtexture icon;
  public Subtexture[] icons;
  /**
   * Starts false; Commodities sets it to true for WOOD and CEMENT only.
   */
  public boolean important = false;
  /** Same as id and icons, under the names the views use. */
  public byte index;
  public Subtexture[] frames;


  /**
   * Maps null to -1, a value Commodities.isValid rejects, so a missing type can travel as a byte.
   */
  public static byte idOf(CommodityType type)
  {
    return type == null? -1: type.id;
  }


  public CommodityType(int id, char symbol, String name, CharSequence description, Subtexture icon, Subtexture[] icons)
  {
    // Ids must stay below 127 to fit the byte cast, but this is checked only when assertions are
    // enabled.
    assert id < Byte.MAX_VALUE;
    this.id = (byte)id;
    this.symbol = symbol;
    this.name = name;
    this.description = description;
    this.icon = icon;
    this.icons = icons;
    this.index = this.id;
    this.frames = icons;
  }


  @Override
  public String toString()
  {
    return name;
  }
}
