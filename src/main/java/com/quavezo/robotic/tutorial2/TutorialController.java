package com.quavezo.robotic.tutorial2;

import app.command.ChatSender;
import com.quavezo.robotic.remote.command.StateCommands;
import com.quavezo.robotic.remote.command.TargetCommands;
import com.quavezo.robotic.remote.command.ValueCommands;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.actuator.power.Construction;
import com.quavezo.robotic.battle.PlayerBase;
import com.quavezo.robotic.net.ChannelHub;

import pka.android.service.session.SessionLogger;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.ai.search.grid.GridPath;

import java.io.IOException;

/**
 * Player that runs the tutorial steps in order and saves only the current index.
 */
public class TutorialController extends PlayerBase {

	public static final Schema factory = new TutorialFactory(TutorialController.class);

	/**
	 * The constructor rebuilds the steps, so only stepIndex needs to be saved.
	 */
	private transient TutorialStep[] steps;

	private int stepIndex;

	public TutorialController() {
		steps = new TutorialStep[] { new WelcomeStep(),
				new BuildViewStep(),
				new PlaceBuildingStep(),
				new BuildTriggerStep(),
				new DoorToggleStep(),
				new SpecialBuildingStep(),
				new RoadIntroStep(),
				new RoadBuildStep(),
				new FinalStep(),
		};
		// -1 means not started. currentStep then falls back to step 0, and the first onEvent
		// advances to it.
		stepIndex = -1;

		for (int i = 0; i < steps.length; i++) {
			// Each step gets its own index and the last index, which is 8 for these nine steps.
			steps[i].setup(i, steps.length - 1, this);
		}
	}

	@Override
	protected final ValueCommands createView() {
		return new ChatSender();
	}

	public final TargetCommands refreshView() {
		return (TargetCommands) view;
	}

	@Override
	public final void syncState(StateCommands oldState, ChannelHub owner) {
		super.syncState(oldState, owner);

		// A saved index past the end is clamped to the last step.
		if (stepIndex >= steps.length) {
			stepIndex = steps.length - 1;
		}

		refreshView().setTarget(currentStep());
		if (stepIndex != -1) {
			currentStep().onStart();
		}
	}

	private TutorialStep currentStep() {
		return (stepIndex == -1) ? steps[0] : steps[stepIndex];
	}

	@Override
	public final boolean moveAlong(GridPath found) {
		boolean result = super.moveAlong(found);
		currentStep().onPath(found);
		return result;
	}

	@Override
	public final Construction placeConstruction(Site ft, int road, byte owner) {
		// The step sees the site before the construction is created.
		currentStep().onSite(ft, road);
		return super.placeConstruction(ft, road, owner);
	}

	@Override
	public final boolean activateUnits(int cell, int flag, boolean gate) {
		boolean result = super.activateUnits(cell, flag, gate);
		if (result) {
			// Only successful activations reach the step.
			currentStep().onBuilt();
		}
		return result;
	}

	@Override
	public final void onEvent(int when, int what) {
		super.onEvent(when, what);
		clearWakeup();
		if (stepIndex == -1) {
			refreshStatus();
		}

		TutorialStep step = currentStep();
		if (step != null) {
			step.onTick(when);
		}
		// Re-arms the next event so the steps keep ticking.
		scheduleIn(100);
	}

	public final void refreshStatus() {
		stepIndex++;
		// Logs, for example, "Tut3" when entering the fourth step.
		SessionLogger.INSTANCE.logEvent("Tut" + stepIndex);
		refreshView().setTarget(currentStep());
		currentStep().onStart();
	}

	@Override
	public final void write(ObjectWriter out) throws IOException {
		super.write(out);
		// Must match the order in read: superclass data first, then the index.
		out.writeInt(stepIndex);
	}

	@Override
	public final void read(ObjectReader in, int ver) throws IOException {
		super.read(in, ver);
		stepIndex = in.input.readInt();
	}

	@Override
	public final void writeTo(ObjectWriter out) throws IOException {
		super.writeTo(out);
	}

	@Override
	public final void readFrom(ObjectReader in, int version) throws IOException {
		super.readFrom(in, version);
	}

}
