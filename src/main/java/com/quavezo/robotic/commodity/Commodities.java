/*
 * Builds the fixed table of commodity types once, when the class is first initialized: twelve
 * named materials and two wildcard entries, each stored in values at the slot equal to its id.
 * Names and help texts come from AppUtil.resources, so that must be ready before any code touches
 * Commodities. The same initializer also records the ammunition ids and marks wood and cement as
 * important.
 */
package com.quavezo.robotic.commodity;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui2.Textures;

public final class Commodities
{
  public static final CommodityType WOOD, STONE, CEMENT, PLANT, IRON, SILICON, SEMICONDUCTOR, STEEL, FUEL, ASPHALT, AMMUNITION, MISSILE;
  public static CommodityType[] values;
  public static byte[] ammoIds;


  static
  {
    // Fourteen slots hold the twelve named types at 0 to 11 and the two wildcards at 12 and 13, so
    // values[t.id] == t for every entry.
    values = new CommodityType[14];

    values[0] = WOOD = new CommodityType(0, 'W', AppUtil.resources.getString(R.string.com_wood),
        AppUtil.resources.getString(R.string.help_com_wood), Textures.Sprites.wood, Textures.SpriteSets.wood);
    values[1] = STONE = new CommodityType(1, 'S', AppUtil.resources.getString(R.string.com_stone), null, Textures.Sprites.stone, Textures.SpriteSets.stone);
    values[2] = CEMENT = new CommodityType(2, 'C', AppUtil.resources.getString(R.string.com_cement),
        AppUtil.resources.getString(R.string.help_com_cement), Textures.Sprites.cement, Textures.SpriteSets.cement);
    values[3] = PLANT = new CommodityType(3, 'P', AppUtil.resources.getString(R.string.com_plant),
        AppUtil.resources.getString(R.string.help_com_plant), Textures.Sprites.plant, Textures.SpriteSets.plant);
    values[4] = IRON = new CommodityType(4, 'I', AppUtil.resources.getString(R.string.com_iron), null, Textures.Sprites.iron, Textures.SpriteSets.iron);
    values[5] = SILICON = new CommodityType(5, 'Y', AppUtil.resources.getString(R.string.com_silicon), null, Textures.Sprites.silicon, Textures.SpriteSets.silicon);
    values[6] = SEMICONDUCTOR = new CommodityType(6, 'E', AppUtil.resources.getString(R.string.com_semicond), null, Textures.Sprites.semiconductor, Textures.SpriteSets.semiconductor);
    values[7] = STEEL = new CommodityType(7, 'T', AppUtil.resources.getString(R.string.com_steel), null, Textures.Sprites.steel, Textures.SpriteSets.steel);
    values[8] = FUEL = new CommodityType(8, 'F', AppUtil.resources.getString(R.string.com_fuel), null, Textures.Sprites.fuel, Textures.SpriteSets.fuel);
    values[9] = ASPHALT = new CommodityType(9, 'A', "Asphalt", null, Textures.Sprites.asphalt, Textures.SpriteSets.asphalt);
    values[10] = AMMUNITION = new CommodityType(10, 'U', AppUtil.resources.getString(R.string.com_ammunition), null, Textures.Sprites.ammunition, Textures.SpriteSets.ammunition);
    values[11] = MISSILE = new CommodityType(11, 'M', AppUtil.resources.getString(R.string.com_missile), null, Textures.Sprites.missile, Textures.SpriteSets.missile);

    // Both wildcard entries use the wildcard sprite and a digit for symbol, name and help text.
    // Their sprite set is null, so their icons and frames are null too.
    values[12] = new CommodityType(12, '1', "1", "1", Textures.Sprites.wildcard, null);
    values[13] = new CommodityType(13, '2', "2", "2", Textures.Sprites.wildcard, null);

    ammoIds = new byte[]{AMMUNITION.id};

    // The chained assignment sets both flags to true, and every other type keeps the default
    // false.
    CEMENT.important = WOOD.important = true;
  }


  /**
   * Only two bytes are rejected: 14, which is one past the last slot of values, and -1, which
   * CommodityType.idOf returns for null.
   */
  public static boolean isValid(byte type)
  {
    return type != 14 && type != -1;
  }
}
