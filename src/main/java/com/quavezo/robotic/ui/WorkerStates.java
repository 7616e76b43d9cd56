/*
 * Parallel lookup tables indexed by worker state, giving the icon sprite and the localized label
 * for each state. Both tables are filled when the class loads, with the labels read through
 * AppUtil.resources, so that must be ready before the class is first used.
 */
package com.quavezo.robotic.ui;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.free.R;
import engine.android.opengl.texture.Subtexture;

public final class WorkerStates {

	/*-------------------------------------------------------------------------
	 	States
	-------------------------------------------------------------------------*/

	public static final Subtexture[] icons = {
		Textures.Sprites.workerIdle,
		Textures.Sprites.workerMoving,
		Textures.Sprites.workerResting,
		Textures.Sprites.workerFree,
		Textures.Sprites.workerMaintenance,
		Textures.Sprites.workerSearching,
		Textures.Sprites.workerBusy, // finding res
		Textures.Sprites.workerBusy, // sowing
		Textures.Sprites.workerBusy, // harvesting
		Textures.Sprites.workerWaiting, // waiting orders
		Textures.Sprites.workerAttacking, // attacking
		Textures.Sprites.workerBusy,
		Textures.Sprites.workerBusy, // unloading
		Textures.Sprites.workerBusy, // deciding
		Textures.Sprites.workerBusy, // picking up
		Textures.Sprites.workerBusy,
		Textures.Sprites.workerBusy,
		Textures.Sprites.workerLacking,
		Textures.Sprites.workerBusy,
		Textures.Sprites.workerMoving,
		Textures.Sprites.workerLacking,
		null,
		null
	};

	/**
	 * Each index pairs with the same index of icons; for example, index 7 gives the busy icon with
	 * the sowing string, and index 19 gives the moving icon with the moving-to-construction
	 * string. Index 0 has a null label, many states share the busy icon, and the last two icon
	 * slots are null.
	 */
	public static final String[] labels = {
		null,
		AppUtil.resources.getString(R.string.emb_moving_home),
		AppUtil.resources.getString(R.string.emb_resting),
		"", // freetime
		AppUtil.resources.getString(R.string.emb_moving_maintenance),
		AppUtil.resources.getString(R.string.emb_finding_employer),
		AppUtil.resources.getString(R.string.emb_finding_res),
		AppUtil.resources.getString(R.string.emb_sowing),
		AppUtil.resources.getString(R.string.emb_harvesting),
		AppUtil.resources.getString(R.string.emb_waiting_orders),
		AppUtil.resources.getString(R.string.emb_attacking),
		AppUtil.resources.getString(R.string.emb_loading),
		AppUtil.resources.getString(R.string.emb_unloading),
		AppUtil.resources.getString(R.string.emb_deciding),
		AppUtil.resources.getString(R.string.emb_pickingup),
		AppUtil.resources.getString(R.string.emb_delivering),
		AppUtil.resources.getString(R.string.emb_constructing),
		AppUtil.resources.getString(R.string.emb_waiting_commodity),
		AppUtil.resources.getString(R.string.emb_gather_res),
		AppUtil.resources.getString(R.string.emb_moving_construction),
		AppUtil.resources.getString(R.string.emb_gather_nores)
	};

}
