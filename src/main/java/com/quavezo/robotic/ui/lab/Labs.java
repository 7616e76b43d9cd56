/*
 * Keeps parallel per-lab tables where one index picks the same lab in every array, in the order
 * transporter, builder, lumberjack, driller, farmer, guard, road. All arrays are filled during
 * static initialization, so AppUtil.resources must already be set and the Textures fields loaded
 * when Labs is first touched. The icon arrays keep whatever references those fields held at that
 * moment.
 */
package com.quavezo.robotic.ui.lab;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui2.Textures;

import engine.android.opengl.texture.Subtexture;

public class Labs {

	/**
	 * One character per lab, in the lab order above.
	 */
	public static final char[] EMPTY_CHARS = { 'T', 'B', 'L', 'D', 'F', 'G', 'R' };

	/** Display name of each available lab. */
	public static final String[] LAB_NAMES = {
			AppUtil.resources.getString(R.string.lab_transporter),
			AppUtil.resources.getString(R.string.lab_builder),
			AppUtil.resources.getString(R.string.lab_lumberjack),
			AppUtil.resources.getString(R.string.lab_driller),
			AppUtil.resources.getString(R.string.lab_farmer),
			AppUtil.resources.getString(R.string.lab_guard),
			AppUtil.resources.getString(R.string.lab_road)
	};
	/**
	 * Help text for each lab, at the same index as LAB_NAMES.
	 */
	public static final String[] LAB_HELP = {
			AppUtil.resources.getString(R.string.help_lab_transporter),
			AppUtil.resources.getString(R.string.help_lab_builder),
			AppUtil.resources.getString(R.string.help_lab_lumberjack),
			AppUtil.resources.getString(R.string.help_lab_driller),
			AppUtil.resources.getString(R.string.help_lab_farmer),
			AppUtil.resources.getString(R.string.help_lab_guard),
			AppUtil.resources.getString(R.string.help_lab_road)
	};

	/** List of {@link Textures.LabIcons} for each available lab. */
	public static final Subtexture[][] LAB_ICONS_LARGE = {
			Textures.LabIcons.transporter,
			Textures.LabIcons.builder,
			Textures.LabIcons.lumberjack,
			Textures.LabIcons.driller,
			Textures.LabIcons.farmer,
			Textures.LabIcons.guard,
			Textures.LabIcons.road
	};

	/** List of {@link Textures.Sprites} for each available lab. */
	public static final Subtexture[] LAB_ICONS = {
			Textures.Sprites.labTransporter,
			Textures.Sprites.labBuilder,
			Textures.Sprites.labLumberjack,
			Textures.Sprites.labDriller,
			Textures.Sprites.labFarmer,
			Textures.Sprites.labGuard,
			Textures.Sprites.labRoad
	};

	/**
	 * Small sprite for each lab, in the same index order.
	 */
	public static final Subtexture[] LAB_ICONS_SMALL = {
			Textures.Sprites.labTransporterSmall,
			Textures.Sprites.labBuilderSmall,
			Textures.Sprites.labLumberjackSmall,
			Textures.Sprites.labDrillerSmall,
			Textures.Sprites.labFarmerSmall,
			Textures.Sprites.labGuardSmall,
			Textures.Sprites.labRoadSmall
	};

	/**
	 * One short array per lab in lab order; the first lab's array is empty.
	 */
	public static final short[][] LAB_LINKS = { new short[0], {-1}, {1}, {3}, {2}, {-1}, {-1} };

}
