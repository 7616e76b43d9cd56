/*
 * Builds every help page, and the registry of inline tokens they link to by code, in one static
 * initializer. General pages are created first. Then plain icon sprites are registered, and
 * registerHelp adds three tokens per topic for the construct and battle pages, maintenance,
 * attack, shield, four elevation icons, seven lab units, every site, 14 commodities, and each of
 * 12 tile resources that has an icon. Commodities without their own description get text from
 * buildHelpText, listing producing and consuming sites as §F tokens. Order matters: the tile loop
 * runs after the commodity loop, which can fill TileResources.helpTexts for drilled resources.
 */
package com.quavezo.robotic.ui.help;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.commodity.CommodityType;
import com.quavezo.robotic.map.TileResources;
import com.quavezo.robotic.ui.lab.Labs;
import com.quavezo.robotic.site.DrillSite;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;

import java.util.LinkedList;

import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.font.BitmapFont;
import pka.android.sprite.ScaledSubtextureSprite;
import pka.android.sprite.SubtextureSprite;
import pka.android.engine.sprite.text.PrototypeRegistry;

public class HelpTopics {
    /**
     * Maps token codes to the sprites registered in the static block.
     */
    public static final PrototypeRegistry registry;
    /**
     * Font that HelpLinkItem uses to measure and draw its labels.
     */
    static final BitmapFont font;
    /**
     * Label put in parentheses after each site page's name.
     */
    private static final String buildingLabel;
    public static final HelpEntry helpGeneral;
    private static HelpEntry constructHelp;
    private static HelpEntry battleHelp;
    public static final HelpEntry maintenanceHelp;
    public static final HelpEntry workloadHelp;
    public static final HelpEntry shieldHelp;
    public static final HelpEntry priorityHelp;
    public static final HelpEntry attackHelp;
    private static HelpEntry elevationHelp;
    public static final HelpEntry pidLockMineHelp;
    public static final HelpEntry pidLockOtherHelp;
    /**
     * Indexed by lab unit, 0 to 6.
     */
    public static final HelpEntry[] unitHelps;
    /**
     * Parallel to SiteRegistry.allSites, one page per site.
     */
    public static final HelpEntry[] fieldHelps;
    /**
     * Indexed by commodity id, 0 to 13; ProduceInputGrid links input cells to these pages.
     */
    public static final HelpEntry[] recipeHelps;
    /**
     * Slots for tiles without an icon stay null.
     */
    public static final HelpEntry[] tileHelps;

    static {
        registry = new PrototypeRegistry();
        font = Textures.Sprites.fontTexture;
        buildingLabel = AppUtil.resources.getString(R.string.building);
        helpGeneral = new HelpEntry(AppUtil.resources.getString(R.string.help), null, AppUtil.resources.getString(R.string.help_general));
        HelpTopics.constructHelp = new HelpEntry(AppUtil.resources.getString(R.string.help_general_construct_title), null, AppUtil.resources.getString(R.string.help_general_construct));
        HelpTopics.battleHelp = new HelpEntry(AppUtil.resources.getString(R.string.help_general_battle_title), null, AppUtil.resources.getString(R.string.help_general_battle));
        maintenanceHelp = new HelpEntry(AppUtil.resources.getString(R.string.maintenance), Textures.Sprites.maintenanceIcon, AppUtil.resources.getString(R.string.help_maintenance_points));
        workloadHelp = new HelpEntry(AppUtil.resources.getString(R.string.workload), Textures.Sprites.workloadIcon, AppUtil.resources.getString(R.string.help_workload));
        shieldHelp = new HelpEntry(AppUtil.resources.getString(R.string.shield), Textures.Sprites.shieldIcon, AppUtil.resources.getString(R.string.help_shield));
        priorityHelp = new HelpEntry(AppUtil.resources.getString(R.string.priority), Textures.Sprites.priorityIcons[2], AppUtil.resources.getString(R.string.help_priority));
        attackHelp = new HelpEntry(AppUtil.resources.getString(R.string.attack), Textures.Sprites.attackIcon, AppUtil.resources.getString(R.string.help_attack));
        HelpTopics.elevationHelp = new HelpEntry(AppUtil.resources.getString(R.string.elevations), Textures.Sprites.elevationIcons[0], AppUtil.resources.getString(R.string.help_elevations));
        pidLockMineHelp = new HelpEntry(AppUtil.resources.getString(R.string.tile_pid_lock), null, AppUtil.resources.getString(R.string.tile_pid_lock_my));
        pidLockOtherHelp = new HelpEntry(AppUtil.resources.getString(R.string.tile_pid_lock), null, AppUtil.resources.getString(R.string.tile_pid_lock_other));
        // Creates the link, unlinked and icon-only tokens GHC, *GHC and _GHC; the next line does
        // the same for GHB.
        registerHelp("GHC", AppUtil.resources.getString(R.string.help_general_construct_title), Textures.Sprites.constructIcon, HelpTopics.constructHelp);
        registerHelp("GHB", AppUtil.resources.getString(R.string.help_general_battle_title), Textures.Sprites.attackIcon, HelpTopics.battleHelp);
        // Plain icon tokens with no help page behind them.
        HelpTopics.registry.register("IT", new SubtextureSprite(Textures.Sprites.itemIcon));
        HelpTopics.registry.register("IW", new SubtextureSprite(Textures.Sprites.warningIcon));
        HelpTopics.registry.register("MS", new HighlightedIcon(Textures.Sprites.missileSiteIcon));
        HelpTopics.registry.register("MB", new HighlightedIcon(Textures.Sprites.barracksIcon));
        HelpTopics.registry.register("MA", new HighlightedIcon(Textures.Sprites.arsenalIcon));
        HelpTopics.registry.register("MR", new HighlightedIcon(Textures.Sprites.tankIcon));
        HelpTopics.registry.register("MX", new HighlightedIcon(Textures.Sprites.turretIcon));
        HelpTopics.registry.register("MO", new HighlightedIcon(Textures.Sprites.mortarIcon));
        HelpTopics.registry.register("MST", new HighlightedIcon(Textures.Sprites.missileStorageIcon));
        HelpTopics.registry.register("BR", new HighlightedIcon(Textures.Sprites.bridgeRoadIcon));
        HelpTopics.registry.register("BC", new HighlightedIcon(Textures.Sprites.bridgeIcon));
        HelpTopics.registry.register("BA", new HighlightedIcon(Textures.Sprites.bridgeAltIcon));
        HelpTopics.registry.register("BMM", new HighlightedIcon(Textures.Sprites.bombMakerIcon));
        HelpTopics.registry.register("BRW", new HighlightedIcon(Textures.Sprites.bridgeWorkerIcon));
        // Tile tokens. WBP and WBR draw the same grass tile with two different colours.
        HelpTopics.registry.register("WM", new ScaledIcon(Textures.TileSprites.waterTiles[0]));
        HelpTopics.registry.register("WBP", new ScaledIcon(Textures.TileSprites.grassTiles[0], -16711936));
        HelpTopics.registry.register("WBR", new ScaledIcon(Textures.TileSprites.grassTiles[0], -20480));
        HelpTopics.registry.register("WRC", new ScaledIcon(Textures.extraSprites.markerIcon));
        HelpTopics.registry.register("EM", new HighlightedIcon(Textures.Sprites.enemyIcon));
        registerHelp("IM", AppUtil.resources.getString(R.string.maintenance), Textures.Sprites.maintenanceIcon, HelpTopics.maintenanceHelp);
        registerHelp("IA", AppUtil.resources.getString(R.string.attack), Textures.Sprites.attackIcon, HelpTopics.attackHelp);
        registerHelp("IS", AppUtil.resources.getString(R.string.shield), Textures.Sprites.shieldIcon, HelpTopics.shieldHelp);
        // All four elevation tokens, WE0 to WE3, link to the one elevation page; index 1 gets the
        // farmland label.
        for (int i = 0; i < 4; ++i) {
            registerHelp("WE" + i, AppUtil.resources.getString((i == 1) ? R.string.elevation_farmland : R.string.elevation), Textures.Sprites.elevationIcons[i], HelpTopics.elevationHelp);
        }
        unitHelps = new HelpEntry[7];
        for (int j = 0; j < 7; j = (byte) (j + 1)) {
            final Subtexture icon = Labs.LAB_ICONS_SMALL[j];
            final String name = Labs.LAB_NAMES[j];
            final String description = Labs.LAB_HELP[j];
            final char code = Labs.EMPTY_CHARS[j];
            final HelpEntry entry = new HelpEntry(name, icon, description);
            HelpTopics.unitHelps[j] = entry;
            // Token code is L followed by the lab's EMPTY_CHARS entry. The page uses the small
            // icon, while the tokens use LAB_ICONS[j].
            registerHelp("L" + code, name, Labs.LAB_ICONS[j], entry);
        }
        fieldHelps = new HelpEntry[SiteRegistry.allSites.length];
        for (int k = 0; k < SiteRegistry.allSites.length; ++k) {
            final Site site = SiteRegistry.allSites[k];
            // Page title is the site name plus the building label in parentheses. For example,
            // name N and label B give "N (B)".
            final HelpEntry entry2 = new HelpEntry(site.name + " (" + HelpTopics.buildingLabel + ")", site.icon, site.description);
            HelpTopics.fieldHelps[k] = entry2;
            registerHelp("F" + site.code, site.name, site.icon, entry2);
        }
        recipeHelps = new HelpEntry[14];
        for (byte b2 = 0; b2 < 14; b2++) {
            final CommodityType com = Commodities.values[b2];
            // Only commodities without a description get generated text, and generating it can
            // also store a tile help text.
            final HelpEntry entry3 = HelpTopics.recipeHelps[b2] = new HelpEntry(com.name, com.icon, (com.description == null) ? buildHelpText(com) : com.description);
            registerHelp("C" + com.symbol, com.name, com.icon, entry3);
        }
        tileHelps = new HelpEntry[12];
        for (byte b3 = 0; b3 < 12; ++b3) {
            // Tiles without an icon get no page and no tokens.
            if (TileResources.icons[b3] != null) {
                // With assertions enabled, a tile that has an icon must already have help text,
                // either preset or stored by buildHelpText; the message is the tile's label.
                assert TileResources.helpTexts[b3] != null : TileResources.labels[b3];
                final HelpEntry entry4 = HelpTopics.tileHelps[b3] = new HelpEntry(TileResources.labels[b3], TileResources.icons[b3], TileResources.helpTexts[b3]);
                registerHelp("R" + TileResources.emptyChars[b3], TileResources.labels[b3], TileResources.icons[b3], entry4);
            }
        }
    }

    /**
     * Registers three tokens per topic: code as a link to helpref, "*" + code as the same label
     * without a link, and "_" + code as the icon alone. For example, IM yields IM, *IM and _IM.
     */
    private static void registerHelp(final String code, final String name, final Subtexture icon, final HelpEntry helpref) {
        HelpTopics.registry.register(code, new HelpLinkItem(name, icon, helpref));
        HelpTopics.registry.register("*" + code, new HelpLinkItem(name, icon, null));
        // Uses the same 36 px height cap as HelpLinkItem's icon scaling.
        HelpTopics.registry.register("_" + code, (icon.frameHeight > 36) ? new ScaledSubtextureSprite(icon, 36.0f / icon.frameHeight) : new SubtextureSprite(icon));
    }

    /**
     * Collects the sites that produce and consume com, writes each as a §F token with its site
     * code, and formats both lists into one of two template strings.
     */
    private static CharSequence buildHelpText(final CommodityType com) {
        final LinkedList consumers = new LinkedList();
        final LinkedList producers = new LinkedList();
        for (final Site site : SiteRegistry.allSites) {
            // A producer is any site whose getType equals the commodity id.
            if (site.getType() == com.id) {
                producers.add(site);
            }
            // Warehouse and base sites are never listed as consumers.
            if (site.inputs != null && site != SiteRegistry.warehouseSite && site != SiteRegistry.baseSite) {
                final byte[] inputs = site.inputs;
                for (int length = inputs.length, i = 0; i < length; ++i) {
                    // A site whose inputs list the same id twice is added once per occurrence.
                    if (inputs[i] == com.id) {
                        consumers.add(site);
                    }
                }
            }
        }
        final StringBuilder sb = new StringBuilder();
        for (int j = 0; j < consumers.size(); ++j) {
            if (j != 0) {
                // The flag is true only before the last item. For three consumers A, B and C, the
                // separator before B gets false and the one before C gets true.
                AppUtil.appendSeparator(sb, j == consumers.size() - 1);
            }
            sb.append("§F" + ((Site) consumers.get(j)).code);
        }
        final StringBuilder producersSb = new StringBuilder();
        for (int k = 0; k < producers.size(); ++k) {
            if (k != 0) {
                AppUtil.appendSeparator(producersSb, k == producers.size() - 1);
            }
            producersSb.append("§F" + ((Site) producers.get(k)).code);
        }
        // Only the first producer decides the wording. With no producers, field is null and the
        // produced form is used.
        final Site field = producers.isEmpty() ? null : ((Site) producers.get(0));
        if (field instanceof DrillSite) {
            // For a drilled commodity, the text is also stored as the help text of the drill's
            // resource tile, which the tile loop later reads.
            return TileResources.helpTexts[((DrillSite) field).resource] = AppUtil.getFormattedString(R.string.help_com_drilled, com.name, producersSb, sb);
        }
        return AppUtil.getFormattedString(R.string.help_com_produced, com.name, producersSb, sb);
    }
}
