package com.quavezo.robotic.ui2;

import java.io.IOException;

import com.quavezo.robotic.data.sprites.MenuSprites;

import engine.android.opengl.texture.AssetTexture;
import engine.android.opengl.texture.Subtexture;
import engine.android.opengl.texture.TexturePack;
import pka.android.opengl.texture.font.BitmapFont;
import pka.android.opengl.texture.subtextures.SubtextureGroup;
import pka.io.data.ObjectReader;

/**
 * The texture packs of the game and the sprite tables they fill when loaded.
 */
public final class Textures {

	public static final SpritePack sprites = new SpritePack();
	// the battle screen icons and the extra sprites are in the sprites pack
	public static final SpritePack ui = sprites;
	public static final SpritePack extraSprites = sprites;
	public static final MenuPack Frames = new MenuPack();
	public static final MenuPack Atlas = Frames;
	public static final TerrainPack terrain = new TerrainPack();
	public static final TilePack tiles = new TilePack();
	public static final UnitPack units = new UnitPack();
	// the robot sheet and the map icons are in the units pack
	public static final UnitPack sheet = units;
	public static final UnitPack icons = units;

	/** Sprites and fonts of the user interface. Filled by the SpritePack. */
	public static final class Sprites {
		private static final Subtexture[] defaultFontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] fontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] smallFontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] labelFontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] mainFontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] textFontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] headerFontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] menuFontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] buttonFontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] overlayFontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] hudFontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] messageFontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] chatFontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] codeFontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] tooltipFontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] slotFontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] slotNumberFontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] numberFontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] chartFontGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] emptyMessageGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] frameGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] barMarkerGlyphs = Subtexture.createArray(128);
		private static final Subtexture[] fontTextureGlyphs = Subtexture.createArray(128);
		public static final BitmapFont DEFAULT_FONT = new BitmapFont(defaultFontGlyphs, "DefaultFont");
		public static final BitmapFont font = new BitmapFont(fontGlyphs, "Font");
		public static final BitmapFont smallFont = new BitmapFont(smallFontGlyphs, "Small");
		public static final BitmapFont labelFont = new BitmapFont(labelFontGlyphs, "Label");
		public static final BitmapFont mainFont = new BitmapFont(mainFontGlyphs, "Main");
		public static final BitmapFont textFont = new BitmapFont(textFontGlyphs, "Text");
		public static final BitmapFont headerFont = new BitmapFont(headerFontGlyphs, "Header");
		public static final BitmapFont menuFont = new BitmapFont(menuFontGlyphs, "Menu");
		public static final BitmapFont buttonFont = new BitmapFont(buttonFontGlyphs, "Button");
		public static final BitmapFont overlayFont = new BitmapFont(overlayFontGlyphs, "Overlay");
		public static final BitmapFont hudFont = new BitmapFont(hudFontGlyphs, "Hud");
		public static final BitmapFont messageFont = new BitmapFont(messageFontGlyphs, "Message");
		public static final BitmapFont chatFont = new BitmapFont(chatFontGlyphs, "Chat");
		public static final BitmapFont codeFont = new BitmapFont(codeFontGlyphs, "Code");
		public static final BitmapFont tooltipFont = new BitmapFont(tooltipFontGlyphs, "Tooltip");
		public static final BitmapFont slotFont = new BitmapFont(slotFontGlyphs, "Slot");
		public static final BitmapFont slotNumberFont = new BitmapFont(slotNumberFontGlyphs, "SlotNumber");
		public static final BitmapFont numberFont = new BitmapFont(numberFontGlyphs, "Number");
		public static final BitmapFont chartFont = new BitmapFont(chartFontGlyphs, "Chart");
		public static final BitmapFont emptyMessage = new BitmapFont(emptyMessageGlyphs, "EmptyMessage");
		public static final BitmapFont frame = new BitmapFont(frameGlyphs, "Frame");
		public static final BitmapFont barMarker = new BitmapFont(barMarkerGlyphs, "BarMarker");
		public static final BitmapFont fontTexture = new BitmapFont(fontTextureGlyphs, "FontTexture");
		public static final Subtexture[] boardFrame = Subtexture.createArray(9);
		public static final Subtexture[] highlightFrame = Subtexture.createArray(9);
		public static final Subtexture[] kingFrame = Subtexture.createArray(9);
		public static final Subtexture[] moveFrame = Subtexture.createArray(9);
		public static final Subtexture[] pieceFrame = Subtexture.createArray(9);
		public static final Subtexture[] menuBackground = Subtexture.createArray(9);
		public static final Subtexture[] messagePanel = Subtexture.createArray(9);
		public static final Subtexture[] panelFrame = Subtexture.createArray(9);
		public static final Subtexture[] sliderFrame = Subtexture.createArray(9);
		public static final Subtexture[] slotPanel = Subtexture.createArray(9);
		public static final Subtexture AMMUNITION = new Subtexture();
		public static final Subtexture ASPHALT = new Subtexture();
		public static final Subtexture BASE = new Subtexture();
		public static final Subtexture CEMENT = new Subtexture();
		public static final Subtexture CRYSTAL = new Subtexture();
		public static final Subtexture DEFENSE = new Subtexture();
		public static final Subtexture FARM = new Subtexture();
		public static final Subtexture FUEL = new Subtexture();
		public static final Subtexture GUARD = new Subtexture();
		public static final Subtexture IRON = new Subtexture();
		public static final Subtexture MAINTENANCE = new Subtexture();
		public static final Subtexture MISSILE = new Subtexture();
		public static final Subtexture MISSILE_FACTORY = new Subtexture();
		public static final Subtexture OIL = new Subtexture();
		public static final Subtexture ROAD = new Subtexture();
		public static final Subtexture ROBOT = new Subtexture();
		public static final Subtexture SEMICONDUCTOR = new Subtexture();
		public static final Subtexture STEEL = new Subtexture();
		public static final Subtexture STONE = new Subtexture();
		public static final Subtexture WAREHOUSE = new Subtexture();
		public static final Subtexture WOODCUTTER = new Subtexture();
		public static final Subtexture GAME_ICON = new Subtexture();
		public static final Subtexture UPGRADE_ICON = new Subtexture();
		public static final Subtexture arrowNext = new Subtexture();
		public static final Subtexture arrowPrevious = new Subtexture();
		public static final Subtexture arsenalIcon = new Subtexture();
		public static final Subtexture barracksIcon = new Subtexture();
		public static final Subtexture bombMakerIcon = new Subtexture();
		public static final Subtexture bridgeAltIcon = new Subtexture();
		public static final Subtexture bridgeIcon = new Subtexture();
		public static final Subtexture bridgeRoadIcon = new Subtexture();
		public static final Subtexture bridgeWorkerIcon = new Subtexture();
		public static final Subtexture enemyIcon = new Subtexture();
		public static final Subtexture missileSiteIcon = new Subtexture();
		public static final Subtexture missileStorageIcon = new Subtexture();
		public static final Subtexture mortarIcon = new Subtexture();
		public static final Subtexture tankIcon = new Subtexture();
		public static final Subtexture turretIcon = new Subtexture();
		public static final Subtexture attackIcon = new Subtexture();
		public static final Subtexture backButton = new Subtexture();
		public static final Subtexture backIcon = new Subtexture();
		public static final Subtexture demolishIcon = new Subtexture();
		public static final Subtexture dismantleIcon = new Subtexture();
		public static final Subtexture buildButton = new Subtexture();
		public static final Subtexture buildIcon = new Subtexture();
		public static final Subtexture constructIcon = new Subtexture();
		public static final Subtexture constructionIcon = new Subtexture();
		public static final Subtexture iconFrame = new Subtexture();
		public static final Subtexture imageFrame = new Subtexture();
		public static final Subtexture messageButton = new Subtexture();
		public static final Subtexture messageButtonStacked = new Subtexture();
		public static final Subtexture messageIcon = new Subtexture();
		public static final Subtexture noticeIcon = new Subtexture();
		public static final Subtexture optionsIcon = new Subtexture();
		public static final Subtexture overviewIcon = new Subtexture();
		public static final Subtexture placeholderIcon = new Subtexture();
		public static final Subtexture roadIcon = new Subtexture();
		public static final Subtexture selectIcon = new Subtexture();
		public static final Subtexture statsIcon = new Subtexture();
		public static final Subtexture tutorialButton = new Subtexture();
		public static final Subtexture tutorialTimer = new Subtexture();
		public static final Subtexture typeFrame = new Subtexture();
		public static final Subtexture waitIcon = new Subtexture();
		public static final Subtexture autoPriorityIcon = new Subtexture();
		public static final Subtexture chatIcon = new Subtexture();
		public static final Subtexture clearIcon = new Subtexture();
		public static final Subtexture sortIcon = new Subtexture();
		public static final Subtexture closeIcon = new Subtexture();
		public static final Subtexture collapseIcon = new Subtexture();
		public static final Subtexture expandIcon = new Subtexture();
		public static final Subtexture hintIcon = new Subtexture();
		public static final Subtexture playIcon = new Subtexture();
		public static final Subtexture redoIcon = new Subtexture();
		public static final Subtexture resetIcon = new Subtexture();
		public static final Subtexture lowMemoryIcon = new Subtexture();
		public static final Subtexture removeIcon = new Subtexture();
		public static final Subtexture transferIcon = new Subtexture();
		public static final Subtexture robotInfoIcon = new Subtexture();
		public static final Subtexture takeoutIcon = new Subtexture();
		public static final Subtexture alienPlant = new Subtexture();
		public static final Subtexture tree = new Subtexture();
		public static final Subtexture oil = new Subtexture();
		public static final Subtexture plant = new Subtexture();
		public static final Subtexture iron = new Subtexture();
		public static final Subtexture silicon = new Subtexture();
		public static final Subtexture stone = new Subtexture();
		public static final Subtexture ammunition = new Subtexture();
		public static final Subtexture asphalt = new Subtexture();
		public static final Subtexture cement = new Subtexture();
		public static final Subtexture fuel = new Subtexture();
		public static final Subtexture missile = new Subtexture();
		public static final Subtexture semiconductor = new Subtexture();
		public static final Subtexture steel = new Subtexture();
		public static final Subtexture wood = new Subtexture();
		public static final Subtexture wildcard = new Subtexture();
		public static final Subtexture cementIcon = new Subtexture();
		public static final Subtexture woodIcon = new Subtexture();
		public static final Subtexture flagIcon = new Subtexture();
		public static final Subtexture inlineIcon = new Subtexture();
		public static final Subtexture itemIcon = new Subtexture();
		public static final Subtexture labelIcon = new Subtexture();
		public static final Subtexture maintenanceIcon = new Subtexture();
		public static final Subtexture nullIcon = new Subtexture();
		public static final Subtexture okIcon = new Subtexture();
		public static final Subtexture oneWayIcon = new Subtexture();
		public static final Subtexture shieldIcon = new Subtexture();
		public static final Subtexture warningIcon = new Subtexture();
		public static final Subtexture workloadIcon = new Subtexture();
		public static final Subtexture pulse = new Subtexture();
		public static final Subtexture workerAttacking = new Subtexture();
		public static final Subtexture workerBusy = new Subtexture();
		public static final Subtexture workerFree = new Subtexture();
		public static final Subtexture workerIdle = new Subtexture();
		public static final Subtexture workerLacking = new Subtexture();
		public static final Subtexture workerMaintenance = new Subtexture();
		public static final Subtexture workerMoving = new Subtexture();
		public static final Subtexture workerResting = new Subtexture();
		public static final Subtexture workerSearching = new Subtexture();
		public static final Subtexture workerWaiting = new Subtexture();
		public static final Subtexture stackIcon = new Subtexture();
		public static final Subtexture stackIconAlt = new Subtexture();
		public static final Subtexture tagIcon = new Subtexture();
		public static final Subtexture activeCell = new Subtexture();
		public static final Subtexture blankCell = new Subtexture();
		public static final Subtexture idleCell = new Subtexture();
		public static final Subtexture buttonFrame = new Subtexture();
		public static final Subtexture cellBackground = new Subtexture();
		public static final Subtexture cellFrame = new Subtexture();
		public static final Subtexture cellFrameActive = new Subtexture();
		public static final Subtexture slotFrame = new Subtexture();
		public static final Subtexture commodityGridTexture = new Subtexture();
		public static final Subtexture firmGridTexture = new Subtexture();
		public static final Subtexture selectionCell = new Subtexture();
		public static final Subtexture labTransporter = new Subtexture();
		public static final Subtexture labTransporterSmall = new Subtexture();
		public static final Subtexture labBuilder = new Subtexture();
		public static final Subtexture labBuilderSmall = new Subtexture();
		public static final Subtexture labLumberjack = new Subtexture();
		public static final Subtexture labLumberjackSmall = new Subtexture();
		public static final Subtexture labDriller = new Subtexture();
		public static final Subtexture labDrillerSmall = new Subtexture();
		public static final Subtexture labFarmer = new Subtexture();
		public static final Subtexture labFarmerSmall = new Subtexture();
		public static final Subtexture labGuard = new Subtexture();
		public static final Subtexture labGuardSmall = new Subtexture();
		public static final Subtexture labRoad = new Subtexture();
		public static final Subtexture labRoadSmall = new Subtexture();
		public static final Subtexture ammoIcon = new Subtexture();
		public static final Subtexture unhappyIcon = new Subtexture();
		public static final Subtexture lockIcon = new Subtexture();
		public static final Subtexture cargoIcon = new Subtexture();
		public static final Subtexture soundOn = new Subtexture();
		public static final Subtexture soundOff = new Subtexture();
		public static final Subtexture laborIcon = new Subtexture();
		public static final Subtexture rotateIcon = new Subtexture();
		public static final Subtexture oilIcon = new Subtexture();
		public static final Subtexture boxBackground = new Subtexture();
		public static final Subtexture dialogBackground = new Subtexture();
		public static final Subtexture panelBackground = new Subtexture();
		public static final Subtexture defeatImage = new Subtexture();
		public static final Subtexture victoryImage = new Subtexture();
		public static final Subtexture hudBackground = new Subtexture();
		public static final Subtexture labelBackground = new Subtexture();
		public static final Subtexture meterBase = new Subtexture();
		public static final Subtexture meterIcon = new Subtexture();
		public static final Subtexture produceBar = new Subtexture();
		public static final Subtexture produceFooter = new Subtexture();
		public static final Subtexture produceTitle = new Subtexture();
		public static final Subtexture touchCircle = new Subtexture();
		public static final Subtexture[] batteryFrames = Subtexture.createArray(8);
		public static final Subtexture[] binLoadingFrames = Subtexture.createArray(8);
		public static final Subtexture[] busyFrames = Subtexture.createArray(8);
		public static final Subtexture[] elevationIcons = Subtexture.createArray(4);
		public static final Subtexture[] emptyFrames = Subtexture.createArray(8);
		public static final Subtexture[] pauseIcons = Subtexture.createArray(2);
		public static final Subtexture[] priorityIcons = Subtexture.createArray(5);
		public static final Subtexture[] slotLoading = Subtexture.createArray(8);
		public static final Subtexture[] slotLoadingFrames = Subtexture.createArray(8);
		public static final Subtexture[] speedIcons = Subtexture.createArray(4);
		public static final Subtexture[] spinner = Subtexture.createArray(8);
		public static final Subtexture[] toggleIcon = Subtexture.createArray(2);
		public static final Subtexture[] typeIcons = Subtexture.createArray(8);
	}

	/** Frames and icons of the level previews and popups. Filled by the SpritePack. */
	public static final class Ui {
		public static final Subtexture[] frame = Subtexture.createArray(9);
		public static final Subtexture[] playerIcons = Subtexture.createArray(2);
		public static final Subtexture ratingIcon = new Subtexture();
	}

	/** Slot icons of the attack menu. Filled by the SpritePack. */
	public static final class Slots {
		public static final Subtexture[] slotFrames = Subtexture.createArray(8);
	}

	/** Large lab icons, one per turn. Filled by the SpritePack. */
	public static final class LabIcons {
		public static final Subtexture[] transporter = Subtexture.createArray(4);
		public static final Subtexture[] builder = Subtexture.createArray(4);
		public static final Subtexture[] lumberjack = Subtexture.createArray(4);
		public static final Subtexture[] driller = Subtexture.createArray(4);
		public static final Subtexture[] farmer = Subtexture.createArray(4);
		public static final Subtexture[] guard = Subtexture.createArray(4);
		public static final Subtexture[] road = Subtexture.createArray(4);
	}

	/** Sparkle frames of the menu effects. Filled by the SpritePack. */
	public static final class Sparkles {
		public static final Subtexture[] frames = Subtexture.createArray(8);
		public static final Subtexture texture = new Subtexture();
	}

	/** Cloud puffs drawn over the board. Filled by the SpritePack. */
	public static final class Clouds {
		public static final Subtexture[] frames = Subtexture.createArray(8);
		public static final Subtexture texture = new Subtexture();
	}

	/** Ground tiles of the board. Filled by the TerrainPack. */
	public static final class Ground {
		public static final Subtexture[] tiles = Subtexture.createArray(8);
	}

	/**
	 * Tile overlays: roads, ramps, markers, highlights and resources. Filled by the TilePack.
	 * Arrays indexed by a rotated bump mask hold 20: the 16 corner masks and the 4 steep slopes.
	 */
	public static final class TileSprites {
		public static final Subtexture[] baseTiles = Subtexture.createArray(16);
		public static final Subtexture[] cursors = Subtexture.createArray(4);
		public static final Subtexture flagMarker = new Subtexture();
		public static final Subtexture[] garbage = Subtexture.createArray(4);
		public static final Subtexture[] grassTiles = Subtexture.createArray(4);
		public static final Subtexture highlight = new Subtexture();
		public static final Subtexture[] highlightFrames = Subtexture.createArray(8);
		public static final Subtexture[] highlights = Subtexture.createArray(20);
		public static final Subtexture[] iron = Subtexture.createArray(16);
		public static final Subtexture[] markerIcons = Subtexture.createArray(8);
		public static final Subtexture[] markers = Subtexture.createArray(20);
		public static final Subtexture[] oil = Subtexture.createArray(16);
		public static final Subtexture[] plant = Subtexture.createArray(5);
		public static final Subtexture[] rampsOff = Subtexture.createArray(20);
		public static final Subtexture[] rampsOn = Subtexture.createArray(20);
		public static final Subtexture[] rangeShades = Subtexture.createArray(20);
		public static final Subtexture[] silicon = Subtexture.createArray(16);
		public static final Subtexture[] sprites = Subtexture.createArray(16);
		public static final Subtexture[] tileFrame0 = Subtexture.createArray(16);
		public static final Subtexture[] tileFrame1 = Subtexture.createArray(16);
		public static final Subtexture[] tileFrame3 = Subtexture.createArray(16);
		public static final Subtexture[] tileFrame4 = Subtexture.createArray(16);
		public static final Subtexture[] tileFrame7 = Subtexture.createArray(16);
		public static final Subtexture[] tileFrame9 = Subtexture.createArray(16);
		public static final Subtexture[] tiles = Subtexture.createArray(20);
		public static final Subtexture[] waterTiles = Subtexture.createArray(4);
	}

	/** Variants of trees, stones and alien plants. Filled by the TilePack. */
	public static final class VariantSprites {
		public static final Subtexture[] alienPlant = Subtexture.createArray(4);
		public static final Subtexture[] stone = Subtexture.createArray(16);
		public static final Subtexture[] tree = Subtexture.createArray(7);
	}

	/** Status icons and animations of the firms. Filled by the UnitPack. */
	public static final class Icons {
		public static final Subtexture brokenIcon = new Subtexture();
		public static final Subtexture[] buildFrames = Subtexture.createArray(8);
		public static final Subtexture panelIcon = new Subtexture();
		public static final Subtexture pausedIcon = new Subtexture();
		public static final SubtextureGroup[] placeholderGroups = SubtextureGroup.newArray(4);
		public static final Subtexture placeholderSprite = new Subtexture();
		public static final Subtexture[] priorityArrows = Subtexture.createArray(5);
		public static final Subtexture priorityOff = new Subtexture();
		public static final Subtexture[] spawnFrames = Subtexture.createArray(8);
		public static final Subtexture[] statusIcons = Subtexture.createArray(5);
	}

	/** Building sprites of the sites, one group per rotation. Filled by the UnitPack. */
	public static final class Groups {
		public static final SubtextureGroup[] AMMUNITION = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] ASPHALT = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] BASE = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] CEMENT = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] CRYSTAL = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] DEFENSE = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] FARM = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] FUEL = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] GUARD = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] IRON = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] MAINTENANCE = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] MISSILE = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] MISSILE_FACTORY = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] OIL = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] ROAD = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] ROBOT = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] SEMICONDUCTOR = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] STEEL = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] STONE = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] WAREHOUSE = SubtextureGroup.newArray(4);
		public static final SubtextureGroup[] WOODCUTTER = SubtextureGroup.newArray(4);
	}

	/** Projectiles and explosions. Filled by the UnitPack. */
	public static final class Arrows {
		public static final Subtexture arrow = new Subtexture();
		public static final Subtexture[] largeExplosion = Subtexture.createArray(8);
		public static final Subtexture[] smallExplosion = Subtexture.createArray(8);
		public static final Subtexture[] trail = Subtexture.createArray(4);
	}

	/** Commodities carried by the robots, one frame per direction. Filled by the UnitPack. */
	public static final class SpriteSets {
		public static final Subtexture[] ammunition = Subtexture.createArray(64);
		public static final Subtexture[] asphalt = Subtexture.createArray(64);
		public static final Subtexture[] cement = Subtexture.createArray(64);
		public static final Subtexture[] fuel = Subtexture.createArray(64);
		public static final Subtexture[] iron = Subtexture.createArray(64);
		public static final Subtexture[] missile = Subtexture.createArray(64);
		public static final Subtexture[] plant = Subtexture.createArray(64);
		public static final Subtexture[] semiconductor = Subtexture.createArray(64);
		public static final Subtexture[] silicon = Subtexture.createArray(64);
		public static final Subtexture[] steel = Subtexture.createArray(64);
		public static final Subtexture[] stone = Subtexture.createArray(64);
		public static final Subtexture[] wood = Subtexture.createArray(64);
	}

	/** Sprites of the user interface (gfx/sprites.nmeta, "0.75" variant on low density screens). */
	public static final class SpritePack extends TexturePack {
		private final Subtexture[] bodyFontGlyphs = Subtexture.createArray(128);
		private final Subtexture[] labelFontGlyphs = Subtexture.createArray(128);
		private final Subtexture[] menuFontGlyphs = Subtexture.createArray(128);
		private final Subtexture[] smallFontGlyphs = Subtexture.createArray(128);
		private final Subtexture[] titleFontGlyphs = Subtexture.createArray(128);
		public final Subtexture[] arrows = Subtexture.createArray(2);
		public final Subtexture bannerImage = new Subtexture();
		public final BitmapFont bodyFont = new BitmapFont(bodyFontGlyphs, "Body");
		public final Subtexture[] box = Subtexture.createArray(9);
		public final Subtexture[] buttonFrame = Subtexture.createArray(9);
		public final Subtexture captionIcon = new Subtexture();
		public final Subtexture cellBackground = new Subtexture();
		public final Subtexture gaugeBar = new Subtexture();
		public final BitmapFont labelFont = new BitmapFont(labelFontGlyphs, "Label");
		public final BitmapFont menuFont = new BitmapFont(menuFontGlyphs, "Menu");
		public final BitmapFont smallFont = new BitmapFont(smallFontGlyphs, "Small");
		public final BitmapFont titleFont = new BitmapFont(titleFontGlyphs, "Title");
		public final Subtexture battleBackground = new Subtexture();
		public final Subtexture battleIcon = new Subtexture();
		public final Subtexture missileIcon = new Subtexture();
		public final Subtexture returnIcon = new Subtexture();
		public final Subtexture sendIcon = new Subtexture();
		public final Subtexture markerIcon = new Subtexture();

		@Override
		public final String getName() {
			return "sprites";
		}

		@Override
		public final void read(ObjectReader in, int version) throws IOException {
			super.read(in, version);

			in.readFlattenableArrayInto(arrows);
			in.readFlattenableInto(bannerImage);
			in.readFlattenableArrayInto(bodyFontGlyphs);
			in.readFlattenableArrayInto(box);
			in.readFlattenableArrayInto(buttonFrame);
			in.readFlattenableInto(captionIcon);
			in.readFlattenableInto(cellBackground);
			in.readFlattenableInto(gaugeBar);
			in.readFlattenableArrayInto(labelFontGlyphs);
			in.readFlattenableArrayInto(menuFontGlyphs);
			in.readFlattenableArrayInto(smallFontGlyphs);
			in.readFlattenableArrayInto(titleFontGlyphs);
			in.readFlattenableInto(battleBackground);
			in.readFlattenableInto(battleIcon);
			in.readFlattenableInto(missileIcon);
			in.readFlattenableInto(returnIcon);
			in.readFlattenableInto(sendIcon);
			in.readFlattenableInto(markerIcon);

			in.readFlattenableArrayInto(Sprites.defaultFontGlyphs);
			in.readFlattenableArrayInto(Sprites.fontGlyphs);
			in.readFlattenableArrayInto(Sprites.smallFontGlyphs);
			in.readFlattenableArrayInto(Sprites.labelFontGlyphs);
			in.readFlattenableArrayInto(Sprites.mainFontGlyphs);
			in.readFlattenableArrayInto(Sprites.textFontGlyphs);
			in.readFlattenableArrayInto(Sprites.headerFontGlyphs);
			in.readFlattenableArrayInto(Sprites.menuFontGlyphs);
			in.readFlattenableArrayInto(Sprites.buttonFontGlyphs);
			in.readFlattenableArrayInto(Sprites.overlayFontGlyphs);
			in.readFlattenableArrayInto(Sprites.hudFontGlyphs);
			in.readFlattenableArrayInto(Sprites.messageFontGlyphs);
			in.readFlattenableArrayInto(Sprites.chatFontGlyphs);
			in.readFlattenableArrayInto(Sprites.codeFontGlyphs);
			in.readFlattenableArrayInto(Sprites.tooltipFontGlyphs);
			in.readFlattenableArrayInto(Sprites.slotFontGlyphs);
			in.readFlattenableArrayInto(Sprites.slotNumberFontGlyphs);
			in.readFlattenableArrayInto(Sprites.numberFontGlyphs);
			in.readFlattenableArrayInto(Sprites.chartFontGlyphs);
			in.readFlattenableArrayInto(Sprites.emptyMessageGlyphs);
			in.readFlattenableArrayInto(Sprites.frameGlyphs);
			in.readFlattenableArrayInto(Sprites.barMarkerGlyphs);
			in.readFlattenableArrayInto(Sprites.fontTextureGlyphs);
			in.readFlattenableArrayInto(Sprites.boardFrame);
			in.readFlattenableArrayInto(Sprites.highlightFrame);
			in.readFlattenableArrayInto(Sprites.kingFrame);
			in.readFlattenableArrayInto(Sprites.moveFrame);
			in.readFlattenableArrayInto(Sprites.pieceFrame);
			in.readFlattenableArrayInto(Sprites.menuBackground);
			in.readFlattenableArrayInto(Sprites.messagePanel);
			in.readFlattenableArrayInto(Sprites.panelFrame);
			in.readFlattenableArrayInto(Sprites.sliderFrame);
			in.readFlattenableArrayInto(Sprites.slotPanel);
			in.readFlattenableInto(Sprites.AMMUNITION);
			in.readFlattenableInto(Sprites.ASPHALT);
			in.readFlattenableInto(Sprites.BASE);
			in.readFlattenableInto(Sprites.CEMENT);
			in.readFlattenableInto(Sprites.CRYSTAL);
			in.readFlattenableInto(Sprites.DEFENSE);
			in.readFlattenableInto(Sprites.FARM);
			in.readFlattenableInto(Sprites.FUEL);
			in.readFlattenableInto(Sprites.GUARD);
			in.readFlattenableInto(Sprites.IRON);
			in.readFlattenableInto(Sprites.MAINTENANCE);
			in.readFlattenableInto(Sprites.MISSILE);
			in.readFlattenableInto(Sprites.MISSILE_FACTORY);
			in.readFlattenableInto(Sprites.OIL);
			in.readFlattenableInto(Sprites.ROAD);
			in.readFlattenableInto(Sprites.ROBOT);
			in.readFlattenableInto(Sprites.SEMICONDUCTOR);
			in.readFlattenableInto(Sprites.STEEL);
			in.readFlattenableInto(Sprites.STONE);
			in.readFlattenableInto(Sprites.WAREHOUSE);
			in.readFlattenableInto(Sprites.WOODCUTTER);
			in.readFlattenableInto(Sprites.GAME_ICON);
			in.readFlattenableInto(Sprites.UPGRADE_ICON);
			in.readFlattenableInto(Sprites.arrowNext);
			in.readFlattenableInto(Sprites.arrowPrevious);
			in.readFlattenableInto(Sprites.arsenalIcon);
			in.readFlattenableInto(Sprites.barracksIcon);
			in.readFlattenableInto(Sprites.bombMakerIcon);
			in.readFlattenableInto(Sprites.bridgeAltIcon);
			in.readFlattenableInto(Sprites.bridgeIcon);
			in.readFlattenableInto(Sprites.bridgeRoadIcon);
			in.readFlattenableInto(Sprites.bridgeWorkerIcon);
			in.readFlattenableInto(Sprites.enemyIcon);
			in.readFlattenableInto(Sprites.missileSiteIcon);
			in.readFlattenableInto(Sprites.missileStorageIcon);
			in.readFlattenableInto(Sprites.mortarIcon);
			in.readFlattenableInto(Sprites.tankIcon);
			in.readFlattenableInto(Sprites.turretIcon);
			in.readFlattenableInto(Sprites.attackIcon);
			in.readFlattenableInto(Sprites.backButton);
			in.readFlattenableInto(Sprites.backIcon);
			in.readFlattenableInto(Sprites.demolishIcon);
			in.readFlattenableInto(Sprites.dismantleIcon);
			in.readFlattenableInto(Sprites.buildButton);
			in.readFlattenableInto(Sprites.buildIcon);
			in.readFlattenableInto(Sprites.constructIcon);
			in.readFlattenableInto(Sprites.constructionIcon);
			in.readFlattenableInto(Sprites.iconFrame);
			in.readFlattenableInto(Sprites.imageFrame);
			in.readFlattenableInto(Sprites.messageButton);
			in.readFlattenableInto(Sprites.messageButtonStacked);
			in.readFlattenableInto(Sprites.messageIcon);
			in.readFlattenableInto(Sprites.noticeIcon);
			in.readFlattenableInto(Sprites.optionsIcon);
			in.readFlattenableInto(Sprites.overviewIcon);
			in.readFlattenableInto(Sprites.placeholderIcon);
			in.readFlattenableInto(Sprites.roadIcon);
			in.readFlattenableInto(Sprites.selectIcon);
			in.readFlattenableInto(Sprites.statsIcon);
			in.readFlattenableInto(Sprites.tutorialButton);
			in.readFlattenableInto(Sprites.tutorialTimer);
			in.readFlattenableInto(Sprites.typeFrame);
			in.readFlattenableInto(Sprites.waitIcon);
			in.readFlattenableInto(Sprites.autoPriorityIcon);
			in.readFlattenableInto(Sprites.chatIcon);
			in.readFlattenableInto(Sprites.clearIcon);
			in.readFlattenableInto(Sprites.sortIcon);
			in.readFlattenableInto(Sprites.closeIcon);
			in.readFlattenableInto(Sprites.collapseIcon);
			in.readFlattenableInto(Sprites.expandIcon);
			in.readFlattenableInto(Sprites.hintIcon);
			in.readFlattenableInto(Sprites.playIcon);
			in.readFlattenableInto(Sprites.redoIcon);
			in.readFlattenableInto(Sprites.resetIcon);
			in.readFlattenableInto(Sprites.lowMemoryIcon);
			in.readFlattenableInto(Sprites.removeIcon);
			in.readFlattenableInto(Sprites.transferIcon);
			in.readFlattenableInto(Sprites.robotInfoIcon);
			in.readFlattenableInto(Sprites.takeoutIcon);
			in.readFlattenableInto(Sprites.alienPlant);
			in.readFlattenableInto(Sprites.tree);
			in.readFlattenableInto(Sprites.oil);
			in.readFlattenableInto(Sprites.plant);
			in.readFlattenableInto(Sprites.iron);
			in.readFlattenableInto(Sprites.silicon);
			in.readFlattenableInto(Sprites.stone);
			in.readFlattenableInto(Sprites.ammunition);
			in.readFlattenableInto(Sprites.asphalt);
			in.readFlattenableInto(Sprites.cement);
			in.readFlattenableInto(Sprites.fuel);
			in.readFlattenableInto(Sprites.missile);
			in.readFlattenableInto(Sprites.semiconductor);
			in.readFlattenableInto(Sprites.steel);
			in.readFlattenableInto(Sprites.wood);
			in.readFlattenableInto(Sprites.wildcard);
			in.readFlattenableInto(Sprites.cementIcon);
			in.readFlattenableInto(Sprites.woodIcon);
			in.readFlattenableInto(Sprites.flagIcon);
			in.readFlattenableInto(Sprites.inlineIcon);
			in.readFlattenableInto(Sprites.itemIcon);
			in.readFlattenableInto(Sprites.labelIcon);
			in.readFlattenableInto(Sprites.maintenanceIcon);
			in.readFlattenableInto(Sprites.nullIcon);
			in.readFlattenableInto(Sprites.okIcon);
			in.readFlattenableInto(Sprites.oneWayIcon);
			in.readFlattenableInto(Sprites.shieldIcon);
			in.readFlattenableInto(Sprites.warningIcon);
			in.readFlattenableInto(Sprites.workloadIcon);
			in.readFlattenableInto(Sprites.pulse);
			in.readFlattenableInto(Sprites.workerAttacking);
			in.readFlattenableInto(Sprites.workerBusy);
			in.readFlattenableInto(Sprites.workerFree);
			in.readFlattenableInto(Sprites.workerIdle);
			in.readFlattenableInto(Sprites.workerLacking);
			in.readFlattenableInto(Sprites.workerMaintenance);
			in.readFlattenableInto(Sprites.workerMoving);
			in.readFlattenableInto(Sprites.workerResting);
			in.readFlattenableInto(Sprites.workerSearching);
			in.readFlattenableInto(Sprites.workerWaiting);
			in.readFlattenableInto(Sprites.stackIcon);
			in.readFlattenableInto(Sprites.stackIconAlt);
			in.readFlattenableInto(Sprites.tagIcon);
			in.readFlattenableInto(Sprites.activeCell);
			in.readFlattenableInto(Sprites.blankCell);
			in.readFlattenableInto(Sprites.idleCell);
			in.readFlattenableInto(Sprites.buttonFrame);
			in.readFlattenableInto(Sprites.cellBackground);
			in.readFlattenableInto(Sprites.cellFrame);
			in.readFlattenableInto(Sprites.cellFrameActive);
			in.readFlattenableInto(Sprites.slotFrame);
			in.readFlattenableInto(Sprites.commodityGridTexture);
			in.readFlattenableInto(Sprites.firmGridTexture);
			in.readFlattenableInto(Sprites.selectionCell);
			in.readFlattenableInto(Sprites.labTransporter);
			in.readFlattenableInto(Sprites.labTransporterSmall);
			in.readFlattenableInto(Sprites.labBuilder);
			in.readFlattenableInto(Sprites.labBuilderSmall);
			in.readFlattenableInto(Sprites.labLumberjack);
			in.readFlattenableInto(Sprites.labLumberjackSmall);
			in.readFlattenableInto(Sprites.labDriller);
			in.readFlattenableInto(Sprites.labDrillerSmall);
			in.readFlattenableInto(Sprites.labFarmer);
			in.readFlattenableInto(Sprites.labFarmerSmall);
			in.readFlattenableInto(Sprites.labGuard);
			in.readFlattenableInto(Sprites.labGuardSmall);
			in.readFlattenableInto(Sprites.labRoad);
			in.readFlattenableInto(Sprites.labRoadSmall);
			in.readFlattenableInto(Sprites.ammoIcon);
			in.readFlattenableInto(Sprites.unhappyIcon);
			in.readFlattenableInto(Sprites.lockIcon);
			in.readFlattenableInto(Sprites.cargoIcon);
			in.readFlattenableInto(Sprites.soundOn);
			in.readFlattenableInto(Sprites.soundOff);
			in.readFlattenableInto(Sprites.laborIcon);
			in.readFlattenableInto(Sprites.rotateIcon);
			in.readFlattenableInto(Sprites.oilIcon);
			in.readFlattenableInto(Sprites.boxBackground);
			in.readFlattenableInto(Sprites.dialogBackground);
			in.readFlattenableInto(Sprites.panelBackground);
			in.readFlattenableInto(Sprites.defeatImage);
			in.readFlattenableInto(Sprites.victoryImage);
			in.readFlattenableInto(Sprites.hudBackground);
			in.readFlattenableInto(Sprites.labelBackground);
			in.readFlattenableInto(Sprites.meterBase);
			in.readFlattenableInto(Sprites.meterIcon);
			in.readFlattenableInto(Sprites.produceBar);
			in.readFlattenableInto(Sprites.produceFooter);
			in.readFlattenableInto(Sprites.produceTitle);
			in.readFlattenableInto(Sprites.touchCircle);
			in.readFlattenableArrayInto(Sprites.batteryFrames);
			in.readFlattenableArrayInto(Sprites.binLoadingFrames);
			in.readFlattenableArrayInto(Sprites.busyFrames);
			in.readFlattenableArrayInto(Sprites.elevationIcons);
			in.readFlattenableArrayInto(Sprites.emptyFrames);
			in.readFlattenableArrayInto(Sprites.pauseIcons);
			in.readFlattenableArrayInto(Sprites.priorityIcons);
			in.readFlattenableArrayInto(Sprites.slotLoading);
			in.readFlattenableArrayInto(Sprites.slotLoadingFrames);
			in.readFlattenableArrayInto(Sprites.speedIcons);
			in.readFlattenableArrayInto(Sprites.spinner);
			in.readFlattenableArrayInto(Sprites.toggleIcon);
			in.readFlattenableArrayInto(Sprites.typeIcons);

			in.readFlattenableArrayInto(Ui.frame);
			in.readFlattenableArrayInto(Ui.playerIcons);
			in.readFlattenableInto(Ui.ratingIcon);

			in.readFlattenableArrayInto(Slots.slotFrames);

			in.readFlattenableArrayInto(LabIcons.transporter);
			in.readFlattenableArrayInto(LabIcons.builder);
			in.readFlattenableArrayInto(LabIcons.lumberjack);
			in.readFlattenableArrayInto(LabIcons.driller);
			in.readFlattenableArrayInto(LabIcons.farmer);
			in.readFlattenableArrayInto(LabIcons.guard);
			in.readFlattenableArrayInto(LabIcons.road);

			in.readFlattenableArrayInto(Sparkles.frames);
			in.readFlattenableInto(Sparkles.texture);

			in.readFlattenableArrayInto(Clouds.frames);
			in.readFlattenableInto(Clouds.texture);

			in.readFlattenableArrayInto(com.quavezo.robotic.data.sprites.Sprites.smallFontGlyphs);
			in.readFlattenableArrayInto(com.quavezo.robotic.data.sprites.Sprites.headingFontGlyphs);
			in.readFlattenableInto(com.quavezo.robotic.data.sprites.Sprites.siteSlot);

			in.readFlattenableArrayInto(MenuSprites.buttonFontGlyphs);
			in.readFlattenableArrayInto(MenuSprites.labelFontGlyphs);
			in.readFlattenableArrayInto(MenuSprites.buttonFrame);
			in.readFlattenableArrayInto(MenuSprites.titleFrame);
			in.readFlattenableInto(MenuSprites.buttonSprite);
			in.readFlattenableInto(MenuSprites.arrowSprite);
			in.readFlattenableInto(MenuSprites.zoomSprite);
			in.readFlattenableInto(MenuSprites.nodeSprite);
			in.readFlattenableInto(MenuSprites.flagSprite);
			in.readFlattenableInto(MenuSprites.completedMark);
			in.readFlattenableInto(MenuSprites.lockSprite);
		}

		@Override
		public final void fillFont(AssetTexture texture) {
			texture.setMinFilterLinear();
			texture.setMagFilterLinear();
			texture.setWrapSClamp();
			texture.setWrapTClamp();

			addSubtextures(arrows);
			addSubtexture(bannerImage);
			addSubtextures(bodyFontGlyphs);
			addSubtextures(box);
			addSubtextures(buttonFrame);
			addSubtexture(captionIcon);
			addSubtexture(cellBackground);
			addSubtexture(gaugeBar);
			addSubtextures(labelFontGlyphs);
			addSubtextures(menuFontGlyphs);
			addSubtextures(smallFontGlyphs);
			addSubtextures(titleFontGlyphs);
			addSubtexture(battleBackground);
			addSubtexture(battleIcon);
			addSubtexture(missileIcon);
			addSubtexture(returnIcon);
			addSubtexture(sendIcon);
			addSubtexture(markerIcon);

			addSubtextures(Sprites.defaultFontGlyphs);
			addSubtextures(Sprites.fontGlyphs);
			addSubtextures(Sprites.smallFontGlyphs);
			addSubtextures(Sprites.labelFontGlyphs);
			addSubtextures(Sprites.mainFontGlyphs);
			addSubtextures(Sprites.textFontGlyphs);
			addSubtextures(Sprites.headerFontGlyphs);
			addSubtextures(Sprites.menuFontGlyphs);
			addSubtextures(Sprites.buttonFontGlyphs);
			addSubtextures(Sprites.overlayFontGlyphs);
			addSubtextures(Sprites.hudFontGlyphs);
			addSubtextures(Sprites.messageFontGlyphs);
			addSubtextures(Sprites.chatFontGlyphs);
			addSubtextures(Sprites.codeFontGlyphs);
			addSubtextures(Sprites.tooltipFontGlyphs);
			addSubtextures(Sprites.slotFontGlyphs);
			addSubtextures(Sprites.slotNumberFontGlyphs);
			addSubtextures(Sprites.numberFontGlyphs);
			addSubtextures(Sprites.chartFontGlyphs);
			addSubtextures(Sprites.emptyMessageGlyphs);
			addSubtextures(Sprites.frameGlyphs);
			addSubtextures(Sprites.barMarkerGlyphs);
			addSubtextures(Sprites.fontTextureGlyphs);
			addSubtextures(Sprites.boardFrame);
			addSubtextures(Sprites.highlightFrame);
			addSubtextures(Sprites.kingFrame);
			addSubtextures(Sprites.moveFrame);
			addSubtextures(Sprites.pieceFrame);
			addSubtextures(Sprites.menuBackground);
			addSubtextures(Sprites.messagePanel);
			addSubtextures(Sprites.panelFrame);
			addSubtextures(Sprites.sliderFrame);
			addSubtextures(Sprites.slotPanel);
			addSubtexture(Sprites.AMMUNITION);
			addSubtexture(Sprites.ASPHALT);
			addSubtexture(Sprites.BASE);
			addSubtexture(Sprites.CEMENT);
			addSubtexture(Sprites.CRYSTAL);
			addSubtexture(Sprites.DEFENSE);
			addSubtexture(Sprites.FARM);
			addSubtexture(Sprites.FUEL);
			addSubtexture(Sprites.GUARD);
			addSubtexture(Sprites.IRON);
			addSubtexture(Sprites.MAINTENANCE);
			addSubtexture(Sprites.MISSILE);
			addSubtexture(Sprites.MISSILE_FACTORY);
			addSubtexture(Sprites.OIL);
			addSubtexture(Sprites.ROAD);
			addSubtexture(Sprites.ROBOT);
			addSubtexture(Sprites.SEMICONDUCTOR);
			addSubtexture(Sprites.STEEL);
			addSubtexture(Sprites.STONE);
			addSubtexture(Sprites.WAREHOUSE);
			addSubtexture(Sprites.WOODCUTTER);
			addSubtexture(Sprites.GAME_ICON);
			addSubtexture(Sprites.UPGRADE_ICON);
			addSubtexture(Sprites.arrowNext);
			addSubtexture(Sprites.arrowPrevious);
			addSubtexture(Sprites.arsenalIcon);
			addSubtexture(Sprites.barracksIcon);
			addSubtexture(Sprites.bombMakerIcon);
			addSubtexture(Sprites.bridgeAltIcon);
			addSubtexture(Sprites.bridgeIcon);
			addSubtexture(Sprites.bridgeRoadIcon);
			addSubtexture(Sprites.bridgeWorkerIcon);
			addSubtexture(Sprites.enemyIcon);
			addSubtexture(Sprites.missileSiteIcon);
			addSubtexture(Sprites.missileStorageIcon);
			addSubtexture(Sprites.mortarIcon);
			addSubtexture(Sprites.tankIcon);
			addSubtexture(Sprites.turretIcon);
			addSubtexture(Sprites.attackIcon);
			addSubtexture(Sprites.backButton);
			addSubtexture(Sprites.backIcon);
			addSubtexture(Sprites.demolishIcon);
			addSubtexture(Sprites.dismantleIcon);
			addSubtexture(Sprites.buildButton);
			addSubtexture(Sprites.buildIcon);
			addSubtexture(Sprites.constructIcon);
			addSubtexture(Sprites.constructionIcon);
			addSubtexture(Sprites.iconFrame);
			addSubtexture(Sprites.imageFrame);
			addSubtexture(Sprites.messageButton);
			addSubtexture(Sprites.messageButtonStacked);
			addSubtexture(Sprites.messageIcon);
			addSubtexture(Sprites.noticeIcon);
			addSubtexture(Sprites.optionsIcon);
			addSubtexture(Sprites.overviewIcon);
			addSubtexture(Sprites.placeholderIcon);
			addSubtexture(Sprites.roadIcon);
			addSubtexture(Sprites.selectIcon);
			addSubtexture(Sprites.statsIcon);
			addSubtexture(Sprites.tutorialButton);
			addSubtexture(Sprites.tutorialTimer);
			addSubtexture(Sprites.typeFrame);
			addSubtexture(Sprites.waitIcon);
			addSubtexture(Sprites.autoPriorityIcon);
			addSubtexture(Sprites.chatIcon);
			addSubtexture(Sprites.clearIcon);
			addSubtexture(Sprites.sortIcon);
			addSubtexture(Sprites.closeIcon);
			addSubtexture(Sprites.collapseIcon);
			addSubtexture(Sprites.expandIcon);
			addSubtexture(Sprites.hintIcon);
			addSubtexture(Sprites.playIcon);
			addSubtexture(Sprites.redoIcon);
			addSubtexture(Sprites.resetIcon);
			addSubtexture(Sprites.lowMemoryIcon);
			addSubtexture(Sprites.removeIcon);
			addSubtexture(Sprites.transferIcon);
			addSubtexture(Sprites.robotInfoIcon);
			addSubtexture(Sprites.takeoutIcon);
			addSubtexture(Sprites.alienPlant);
			addSubtexture(Sprites.tree);
			addSubtexture(Sprites.oil);
			addSubtexture(Sprites.plant);
			addSubtexture(Sprites.iron);
			addSubtexture(Sprites.silicon);
			addSubtexture(Sprites.stone);
			addSubtexture(Sprites.ammunition);
			addSubtexture(Sprites.asphalt);
			addSubtexture(Sprites.cement);
			addSubtexture(Sprites.fuel);
			addSubtexture(Sprites.missile);
			addSubtexture(Sprites.semiconductor);
			addSubtexture(Sprites.steel);
			addSubtexture(Sprites.wood);
			addSubtexture(Sprites.wildcard);
			addSubtexture(Sprites.cementIcon);
			addSubtexture(Sprites.woodIcon);
			addSubtexture(Sprites.flagIcon);
			addSubtexture(Sprites.inlineIcon);
			addSubtexture(Sprites.itemIcon);
			addSubtexture(Sprites.labelIcon);
			addSubtexture(Sprites.maintenanceIcon);
			addSubtexture(Sprites.nullIcon);
			addSubtexture(Sprites.okIcon);
			addSubtexture(Sprites.oneWayIcon);
			addSubtexture(Sprites.shieldIcon);
			addSubtexture(Sprites.warningIcon);
			addSubtexture(Sprites.workloadIcon);
			addSubtexture(Sprites.pulse);
			addSubtexture(Sprites.workerAttacking);
			addSubtexture(Sprites.workerBusy);
			addSubtexture(Sprites.workerFree);
			addSubtexture(Sprites.workerIdle);
			addSubtexture(Sprites.workerLacking);
			addSubtexture(Sprites.workerMaintenance);
			addSubtexture(Sprites.workerMoving);
			addSubtexture(Sprites.workerResting);
			addSubtexture(Sprites.workerSearching);
			addSubtexture(Sprites.workerWaiting);
			addSubtexture(Sprites.stackIcon);
			addSubtexture(Sprites.stackIconAlt);
			addSubtexture(Sprites.tagIcon);
			addSubtexture(Sprites.activeCell);
			addSubtexture(Sprites.blankCell);
			addSubtexture(Sprites.idleCell);
			addSubtexture(Sprites.buttonFrame);
			addSubtexture(Sprites.cellBackground);
			addSubtexture(Sprites.cellFrame);
			addSubtexture(Sprites.cellFrameActive);
			addSubtexture(Sprites.slotFrame);
			addSubtexture(Sprites.commodityGridTexture);
			addSubtexture(Sprites.firmGridTexture);
			addSubtexture(Sprites.selectionCell);
			addSubtexture(Sprites.labTransporter);
			addSubtexture(Sprites.labTransporterSmall);
			addSubtexture(Sprites.labBuilder);
			addSubtexture(Sprites.labBuilderSmall);
			addSubtexture(Sprites.labLumberjack);
			addSubtexture(Sprites.labLumberjackSmall);
			addSubtexture(Sprites.labDriller);
			addSubtexture(Sprites.labDrillerSmall);
			addSubtexture(Sprites.labFarmer);
			addSubtexture(Sprites.labFarmerSmall);
			addSubtexture(Sprites.labGuard);
			addSubtexture(Sprites.labGuardSmall);
			addSubtexture(Sprites.labRoad);
			addSubtexture(Sprites.labRoadSmall);
			addSubtexture(Sprites.ammoIcon);
			addSubtexture(Sprites.unhappyIcon);
			addSubtexture(Sprites.lockIcon);
			addSubtexture(Sprites.cargoIcon);
			addSubtexture(Sprites.soundOn);
			addSubtexture(Sprites.soundOff);
			addSubtexture(Sprites.laborIcon);
			addSubtexture(Sprites.rotateIcon);
			addSubtexture(Sprites.oilIcon);
			addSubtexture(Sprites.boxBackground);
			addSubtexture(Sprites.dialogBackground);
			addSubtexture(Sprites.panelBackground);
			addSubtexture(Sprites.defeatImage);
			addSubtexture(Sprites.victoryImage);
			addSubtexture(Sprites.hudBackground);
			addSubtexture(Sprites.labelBackground);
			addSubtexture(Sprites.meterBase);
			addSubtexture(Sprites.meterIcon);
			addSubtexture(Sprites.produceBar);
			addSubtexture(Sprites.produceFooter);
			addSubtexture(Sprites.produceTitle);
			addSubtexture(Sprites.touchCircle);
			addSubtextures(Sprites.batteryFrames);
			addSubtextures(Sprites.binLoadingFrames);
			addSubtextures(Sprites.busyFrames);
			addSubtextures(Sprites.elevationIcons);
			addSubtextures(Sprites.emptyFrames);
			addSubtextures(Sprites.pauseIcons);
			addSubtextures(Sprites.priorityIcons);
			addSubtextures(Sprites.slotLoading);
			addSubtextures(Sprites.slotLoadingFrames);
			addSubtextures(Sprites.speedIcons);
			addSubtextures(Sprites.spinner);
			addSubtextures(Sprites.toggleIcon);
			addSubtextures(Sprites.typeIcons);

			addSubtextures(Ui.frame);
			addSubtextures(Ui.playerIcons);
			addSubtexture(Ui.ratingIcon);

			addSubtextures(Slots.slotFrames);

			addSubtextures(LabIcons.transporter);
			addSubtextures(LabIcons.builder);
			addSubtextures(LabIcons.lumberjack);
			addSubtextures(LabIcons.driller);
			addSubtextures(LabIcons.farmer);
			addSubtextures(LabIcons.guard);
			addSubtextures(LabIcons.road);

			addSubtextures(Sparkles.frames);
			addSubtexture(Sparkles.texture);

			addSubtextures(Clouds.frames);
			addSubtexture(Clouds.texture);

			addSubtextures(com.quavezo.robotic.data.sprites.Sprites.smallFontGlyphs);
			addSubtextures(com.quavezo.robotic.data.sprites.Sprites.headingFontGlyphs);
			addSubtexture(com.quavezo.robotic.data.sprites.Sprites.siteSlot);

			addSubtextures(MenuSprites.buttonFontGlyphs);
			addSubtextures(MenuSprites.labelFontGlyphs);
			addSubtextures(MenuSprites.buttonFrame);
			addSubtextures(MenuSprites.titleFrame);
			addSubtexture(MenuSprites.buttonSprite);
			addSubtexture(MenuSprites.arrowSprite);
			addSubtexture(MenuSprites.zoomSprite);
			addSubtexture(MenuSprites.nodeSprite);
			addSubtexture(MenuSprites.flagSprite);
			addSubtexture(MenuSprites.completedMark);
			addSubtexture(MenuSprites.lockSprite);
		}
	}

	/** Frames and artwork of the menus (gfx/menu.nmeta). */
	public static final class MenuPack extends TexturePack {
		public final Subtexture[] sheet = Subtexture.createArray(9);
		public final Subtexture shareIcon = new Subtexture();
		public final Subtexture[] BACKGROUND = Subtexture.createArray(9);
		public final Subtexture[] SCENE = Subtexture.createArray(9);
		public final Subtexture[] banner = Subtexture.createArray(9);
		public final Subtexture[] icon = Subtexture.createArray(9);
		public final Subtexture checkIcon = new Subtexture();
		public final Subtexture lockIcon = new Subtexture();
		public final Subtexture[] panelBackground = Subtexture.createArray(9);
		public final Subtexture share = new Subtexture();
		public final Subtexture startButtonFrame = new Subtexture();
		public final Subtexture introBottom = new Subtexture();
		public final Subtexture introCenter = new Subtexture();
		public final Subtexture introLeft = new Subtexture();
		public final Subtexture introMiddle = new Subtexture();
		public final Subtexture introRight = new Subtexture();

		@Override
		public final String getName() {
			return "menu";
		}

		@Override
		public final void read(ObjectReader in, int version) throws IOException {
			super.read(in, version);

			in.readFlattenableArrayInto(sheet);
			in.readFlattenableInto(shareIcon);
			in.readFlattenableArrayInto(BACKGROUND);
			in.readFlattenableArrayInto(SCENE);
			in.readFlattenableArrayInto(banner);
			in.readFlattenableArrayInto(icon);
			in.readFlattenableInto(checkIcon);
			in.readFlattenableInto(lockIcon);
			in.readFlattenableArrayInto(panelBackground);
			in.readFlattenableInto(share);
			in.readFlattenableInto(startButtonFrame);
			in.readFlattenableInto(introBottom);
			in.readFlattenableInto(introCenter);
			in.readFlattenableInto(introLeft);
			in.readFlattenableInto(introMiddle);
			in.readFlattenableInto(introRight);
		}

		@Override
		public final void fillFont(AssetTexture texture) {
			texture.setMinFilterLinear();
			texture.setMagFilterLinear();
			texture.setWrapSClamp();
			texture.setWrapTClamp();

			addSubtextures(sheet);
			addSubtexture(shareIcon);
			addSubtextures(BACKGROUND);
			addSubtextures(SCENE);
			addSubtextures(banner);
			addSubtextures(icon);
			addSubtexture(checkIcon);
			addSubtexture(lockIcon);
			addSubtextures(panelBackground);
			addSubtexture(share);
			addSubtexture(startButtonFrame);
			addSubtexture(introBottom);
			addSubtexture(introCenter);
			addSubtexture(introLeft);
			addSubtexture(introMiddle);
			addSubtexture(introRight);
		}
	}

	/** Terrain artwork the bump masks are cut from (gfx/terrain.nmeta). */
	public static final class TerrainPack extends TexturePack {
		public final Subtexture cliff = new Subtexture();
		public final Subtexture cliffFace = new Subtexture();
		public final Subtexture mesa = new Subtexture();
		public final Subtexture outOfBounds = new Subtexture();
		public final Subtexture water = new Subtexture();
		public final Subtexture[] diceFaces = Subtexture.createArray(6);

		@Override
		public final String getName() {
			return "terrain";
		}

		@Override
		public final void read(ObjectReader in, int version) throws IOException {
			super.read(in, version);

			in.readFlattenableInto(cliff);
			in.readFlattenableInto(cliffFace);
			in.readFlattenableInto(mesa);
			in.readFlattenableInto(outOfBounds);
			in.readFlattenableInto(water);
			in.readFlattenableArrayInto(diceFaces);

			in.readFlattenableArrayInto(Ground.tiles);
		}

		@Override
		public final void fillFont(AssetTexture texture) {
			texture.setMinFilterLinear();
			texture.setMagFilterLinear();
			texture.setWrapSClamp();
			texture.setWrapTClamp();

			addSubtexture(cliff);
			addSubtexture(cliffFace);
			addSubtexture(mesa);
			addSubtexture(outOfBounds);
			addSubtexture(water);
			addSubtextures(diceFaces);

			addSubtextures(Ground.tiles);
		}
	}

	/** Tile sprites of the board (gfx/tiles.nmeta). */
	public static final class TilePack extends TexturePack {
		public final Subtexture highlight = new Subtexture();
		public final Subtexture[] shapes = Subtexture.createArray(20);

		@Override
		public final String getName() {
			return "tiles";
		}

		@Override
		public final void read(ObjectReader in, int version) throws IOException {
			super.read(in, version);

			in.readFlattenableInto(highlight);
			in.readFlattenableArrayInto(shapes);

			in.readFlattenableArrayInto(TileSprites.baseTiles);
			in.readFlattenableArrayInto(TileSprites.cursors);
			in.readFlattenableInto(TileSprites.flagMarker);
			in.readFlattenableArrayInto(TileSprites.garbage);
			in.readFlattenableArrayInto(TileSprites.grassTiles);
			in.readFlattenableInto(TileSprites.highlight);
			in.readFlattenableArrayInto(TileSprites.highlightFrames);
			in.readFlattenableArrayInto(TileSprites.highlights);
			in.readFlattenableArrayInto(TileSprites.iron);
			in.readFlattenableArrayInto(TileSprites.markerIcons);
			in.readFlattenableArrayInto(TileSprites.markers);
			in.readFlattenableArrayInto(TileSprites.oil);
			in.readFlattenableArrayInto(TileSprites.plant);
			in.readFlattenableArrayInto(TileSprites.rampsOff);
			in.readFlattenableArrayInto(TileSprites.rampsOn);
			in.readFlattenableArrayInto(TileSprites.rangeShades);
			in.readFlattenableArrayInto(TileSprites.silicon);
			in.readFlattenableArrayInto(TileSprites.sprites);
			in.readFlattenableArrayInto(TileSprites.tileFrame0);
			in.readFlattenableArrayInto(TileSprites.tileFrame1);
			in.readFlattenableArrayInto(TileSprites.tileFrame3);
			in.readFlattenableArrayInto(TileSprites.tileFrame4);
			in.readFlattenableArrayInto(TileSprites.tileFrame7);
			in.readFlattenableArrayInto(TileSprites.tileFrame9);
			in.readFlattenableArrayInto(TileSprites.tiles);
			in.readFlattenableArrayInto(TileSprites.waterTiles);

			in.readFlattenableArrayInto(VariantSprites.alienPlant);
			in.readFlattenableArrayInto(VariantSprites.stone);
			in.readFlattenableArrayInto(VariantSprites.tree);
		}

		@Override
		public final void fillFont(AssetTexture texture) {
			texture.setMinFilterLinear();
			texture.setMagFilterLinear();
			texture.setWrapSClamp();
			texture.setWrapTClamp();

			addSubtexture(highlight);
			addSubtextures(shapes);

			addSubtextures(TileSprites.baseTiles);
			addSubtextures(TileSprites.cursors);
			addSubtexture(TileSprites.flagMarker);
			addSubtextures(TileSprites.garbage);
			addSubtextures(TileSprites.grassTiles);
			addSubtexture(TileSprites.highlight);
			addSubtextures(TileSprites.highlightFrames);
			addSubtextures(TileSprites.highlights);
			addSubtextures(TileSprites.iron);
			addSubtextures(TileSprites.markerIcons);
			addSubtextures(TileSprites.markers);
			addSubtextures(TileSprites.oil);
			addSubtextures(TileSprites.plant);
			addSubtextures(TileSprites.rampsOff);
			addSubtextures(TileSprites.rampsOn);
			addSubtextures(TileSprites.rangeShades);
			addSubtextures(TileSprites.silicon);
			addSubtextures(TileSprites.sprites);
			addSubtextures(TileSprites.tileFrame0);
			addSubtextures(TileSprites.tileFrame1);
			addSubtextures(TileSprites.tileFrame3);
			addSubtextures(TileSprites.tileFrame4);
			addSubtextures(TileSprites.tileFrame7);
			addSubtextures(TileSprites.tileFrame9);
			addSubtextures(TileSprites.tiles);
			addSubtextures(TileSprites.waterTiles);

			addSubtextures(VariantSprites.alienPlant);
			addSubtextures(VariantSprites.stone);
			addSubtextures(VariantSprites.tree);
		}
	}

	/** Robots, firm icons, buildings and projectiles (gfx/units.nmeta). */
	public static final class UnitPack extends TexturePack {
		private final Subtexture[] digitsGlyphs = Subtexture.createArray(128);
		public final Subtexture[] kind0Frames = Subtexture.createArray(64);
		public final Subtexture[] kind1Frames = Subtexture.createArray(64);
		public final Subtexture[] kind2Frames = Subtexture.createArray(64);
		public final Subtexture[] kind2EquippedFrames = Subtexture.createArray(64);
		public final Subtexture[] kind3Frames = Subtexture.createArray(64);
		public final Subtexture[] kind3EquippedFrames = Subtexture.createArray(64);
		public final Subtexture[] kind4Frames = Subtexture.createArray(64);
		public final Subtexture[] kind4EquippedFrames = Subtexture.createArray(64);
		public final Subtexture[] kind5Frames = Subtexture.createArray(64);
		public final Subtexture[] kind5VariantFrames = Subtexture.createArray(64);
		public final Subtexture[] kind6Frames = Subtexture.createArray(64);
		public final Subtexture[] kind6EquippedFrames = Subtexture.createArray(64);
		public final Subtexture fallbackFrame = new Subtexture();
		public final Subtexture[] inactiveFrames = Subtexture.createArray(4);
		public final Subtexture[] actionFrames = Subtexture.createArray(6);
		public final Subtexture[] levelBadges = Subtexture.createArray(4);
		public final Subtexture unhappyIcon = new Subtexture();
		public final Subtexture guardMarker = new Subtexture();
		public final Subtexture stationMarker = new Subtexture();
		public final Subtexture targetMarker = new Subtexture();
		public final BitmapFont digits = new BitmapFont(digitsGlyphs, "Digits");

		@Override
		public final String getName() {
			return "units";
		}

		@Override
		public final void read(ObjectReader in, int version) throws IOException {
			super.read(in, version);

			in.readFlattenableArrayInto(kind0Frames);
			in.readFlattenableArrayInto(kind1Frames);
			in.readFlattenableArrayInto(kind2Frames);
			in.readFlattenableArrayInto(kind2EquippedFrames);
			in.readFlattenableArrayInto(kind3Frames);
			in.readFlattenableArrayInto(kind3EquippedFrames);
			in.readFlattenableArrayInto(kind4Frames);
			in.readFlattenableArrayInto(kind4EquippedFrames);
			in.readFlattenableArrayInto(kind5Frames);
			in.readFlattenableArrayInto(kind5VariantFrames);
			in.readFlattenableArrayInto(kind6Frames);
			in.readFlattenableArrayInto(kind6EquippedFrames);
			in.readFlattenableInto(fallbackFrame);
			in.readFlattenableArrayInto(inactiveFrames);
			in.readFlattenableArrayInto(actionFrames);
			in.readFlattenableArrayInto(levelBadges);
			in.readFlattenableInto(unhappyIcon);
			in.readFlattenableInto(guardMarker);
			in.readFlattenableInto(stationMarker);
			in.readFlattenableInto(targetMarker);
			in.readFlattenableArrayInto(digitsGlyphs);

			in.readFlattenableInto(Icons.brokenIcon);
			in.readFlattenableArrayInto(Icons.buildFrames);
			in.readFlattenableInto(Icons.panelIcon);
			in.readFlattenableInto(Icons.pausedIcon);
			in.readFlattenableArrayInto(Icons.placeholderGroups);
			in.readFlattenableInto(Icons.placeholderSprite);
			in.readFlattenableArrayInto(Icons.priorityArrows);
			in.readFlattenableInto(Icons.priorityOff);
			in.readFlattenableArrayInto(Icons.spawnFrames);
			in.readFlattenableArrayInto(Icons.statusIcons);

			in.readFlattenableArrayInto(Groups.AMMUNITION);
			in.readFlattenableArrayInto(Groups.ASPHALT);
			in.readFlattenableArrayInto(Groups.BASE);
			in.readFlattenableArrayInto(Groups.CEMENT);
			in.readFlattenableArrayInto(Groups.CRYSTAL);
			in.readFlattenableArrayInto(Groups.DEFENSE);
			in.readFlattenableArrayInto(Groups.FARM);
			in.readFlattenableArrayInto(Groups.FUEL);
			in.readFlattenableArrayInto(Groups.GUARD);
			in.readFlattenableArrayInto(Groups.IRON);
			in.readFlattenableArrayInto(Groups.MAINTENANCE);
			in.readFlattenableArrayInto(Groups.MISSILE);
			in.readFlattenableArrayInto(Groups.MISSILE_FACTORY);
			in.readFlattenableArrayInto(Groups.OIL);
			in.readFlattenableArrayInto(Groups.ROAD);
			in.readFlattenableArrayInto(Groups.ROBOT);
			in.readFlattenableArrayInto(Groups.SEMICONDUCTOR);
			in.readFlattenableArrayInto(Groups.STEEL);
			in.readFlattenableArrayInto(Groups.STONE);
			in.readFlattenableArrayInto(Groups.WAREHOUSE);
			in.readFlattenableArrayInto(Groups.WOODCUTTER);

			in.readFlattenableInto(Arrows.arrow);
			in.readFlattenableArrayInto(Arrows.largeExplosion);
			in.readFlattenableArrayInto(Arrows.smallExplosion);
			in.readFlattenableArrayInto(Arrows.trail);

			in.readFlattenableArrayInto(SpriteSets.ammunition);
			in.readFlattenableArrayInto(SpriteSets.asphalt);
			in.readFlattenableArrayInto(SpriteSets.cement);
			in.readFlattenableArrayInto(SpriteSets.fuel);
			in.readFlattenableArrayInto(SpriteSets.iron);
			in.readFlattenableArrayInto(SpriteSets.missile);
			in.readFlattenableArrayInto(SpriteSets.plant);
			in.readFlattenableArrayInto(SpriteSets.semiconductor);
			in.readFlattenableArrayInto(SpriteSets.silicon);
			in.readFlattenableArrayInto(SpriteSets.steel);
			in.readFlattenableArrayInto(SpriteSets.stone);
			in.readFlattenableArrayInto(SpriteSets.wood);
		}

		@Override
		public final void fillFont(AssetTexture texture) {
			texture.setMinFilterLinear();
			texture.setMagFilterLinear();
			texture.setWrapSClamp();
			texture.setWrapTClamp();

			addSubtextures(kind0Frames);
			addSubtextures(kind1Frames);
			addSubtextures(kind2Frames);
			addSubtextures(kind2EquippedFrames);
			addSubtextures(kind3Frames);
			addSubtextures(kind3EquippedFrames);
			addSubtextures(kind4Frames);
			addSubtextures(kind4EquippedFrames);
			addSubtextures(kind5Frames);
			addSubtextures(kind5VariantFrames);
			addSubtextures(kind6Frames);
			addSubtextures(kind6EquippedFrames);
			addSubtexture(fallbackFrame);
			addSubtextures(inactiveFrames);
			addSubtextures(actionFrames);
			addSubtextures(levelBadges);
			addSubtexture(unhappyIcon);
			addSubtexture(guardMarker);
			addSubtexture(stationMarker);
			addSubtexture(targetMarker);
			addSubtextures(digitsGlyphs);

			addSubtexture(Icons.brokenIcon);
			addSubtextures(Icons.buildFrames);
			addSubtexture(Icons.panelIcon);
			addSubtexture(Icons.pausedIcon);
			addRegions(Icons.placeholderGroups);
			addSubtexture(Icons.placeholderSprite);
			addSubtextures(Icons.priorityArrows);
			addSubtexture(Icons.priorityOff);
			addSubtextures(Icons.spawnFrames);
			addSubtextures(Icons.statusIcons);

			addRegions(Groups.AMMUNITION);
			addRegions(Groups.ASPHALT);
			addRegions(Groups.BASE);
			addRegions(Groups.CEMENT);
			addRegions(Groups.CRYSTAL);
			addRegions(Groups.DEFENSE);
			addRegions(Groups.FARM);
			addRegions(Groups.FUEL);
			addRegions(Groups.GUARD);
			addRegions(Groups.IRON);
			addRegions(Groups.MAINTENANCE);
			addRegions(Groups.MISSILE);
			addRegions(Groups.MISSILE_FACTORY);
			addRegions(Groups.OIL);
			addRegions(Groups.ROAD);
			addRegions(Groups.ROBOT);
			addRegions(Groups.SEMICONDUCTOR);
			addRegions(Groups.STEEL);
			addRegions(Groups.STONE);
			addRegions(Groups.WAREHOUSE);
			addRegions(Groups.WOODCUTTER);

			addSubtexture(Arrows.arrow);
			addSubtextures(Arrows.largeExplosion);
			addSubtextures(Arrows.smallExplosion);
			addSubtextures(Arrows.trail);

			addSubtextures(SpriteSets.ammunition);
			addSubtextures(SpriteSets.asphalt);
			addSubtextures(SpriteSets.cement);
			addSubtextures(SpriteSets.fuel);
			addSubtextures(SpriteSets.iron);
			addSubtextures(SpriteSets.missile);
			addSubtextures(SpriteSets.plant);
			addSubtextures(SpriteSets.semiconductor);
			addSubtextures(SpriteSets.silicon);
			addSubtextures(SpriteSets.steel);
			addSubtextures(SpriteSets.stone);
			addSubtextures(SpriteSets.wood);
		}
	}
}
