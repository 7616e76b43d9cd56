/*
 * Routes messages from a MessageChannel to game objects by message code. initialize sizes two
 * code-indexed tables from the registries and resets the tick; registerReceivers then fills them
 * and must run before dispatchMessages. Each dispatch reads messages in order, treats code 49 as a
 * clock update, and moves the client world's clock no further than a computed target.
 */
package com.quavezo.robotic.agent;

import android.os.SystemClock;

import app.command.ChatRegistry;
import app.command.DefaultRegistry;
import app.command.MapUpdateRegistry;
import app.command.MessageRegistry;
import app.command.ModeRegistry;
import app.command.PacketRegistry;
import app.command.PlayerActionRegistry;
import app.command.UnitActionRegistry;
import app.command.ValueMessage;
import app.command.ValueRegistry;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.world.EntityManager;
import com.quavezo.robotic.game.level.LevelScreen;
import com.quavezo.robotic.pattern.Counter;
import com.quavezo.robotic.remote.MessageChannel;
import com.quavezo.robotic.remote.command.AidMessage;

import pka.callback.CellCallback;
import pka.callback.Coded;
import pka.callback.SlotDescriptor;
import pka.callback.ValueCallback;

/** Translates incoming messages to suitable method calls on game objects, to update their state accordingly. */
public class MessageDispatcher {
	/**
	 * The tick the dispatcher has reached, taken from the last clock message; it is -1 before any
	 * arrives.
	 */
	private int currentTick = -1;
	private Object[] receivers;
	private CellCallback[] handlers;
	private Counter engineState;
	private MessageChannel messageQueue;
	private long lastIdleTime;

	/** @param commandChannel The channel to read messages from. */
	public final void initialize(GameEngine engine, MessageChannel commandChannel) {
		engineState = engine.state;
		messageQueue = commandChannel;
		currentTick = -1;

		// Both tables share one size taken from all nine registries, so a registered code can
		// index either table.
		int arraySize = SlotDescriptor.maxIndex(
			MessageRegistry.descriptors,
			ValueRegistry.descriptors,
			ChatRegistry.descriptors,
			MapUpdateRegistry.descriptors,
			DefaultRegistry.descriptors,
			PlayerActionRegistry.descriptors,
			ModeRegistry.descriptors,
			UnitActionRegistry.descriptors,
			PacketRegistry.descriptors
		);
		receivers = new Object[arraySize];
		handlers = new CellCallback[arraySize];
	}

	public final void registerReceivers(EntityManager entities, LevelScreen screen) {
		SlotDescriptor.fillAll(receivers, MessageRegistry.descriptors, entities);
		SlotDescriptor.fillAll(receivers, PacketRegistry.descriptors, screen.buildingDetails);
		SlotDescriptor.fillAll(receivers, MapUpdateRegistry.descriptors, entities.grid);

		AgentMessageHandler unitActor = new AgentMessageHandler(entities);
		SlotDescriptor.fillAll(handlers, DefaultRegistry.descriptors, unitActor);
		SlotDescriptor.fillAll(handlers, PlayerActionRegistry.descriptors, unitActor);
		SlotDescriptor.fillAll(handlers, UnitActionRegistry.descriptors, unitActor);
		SlotDescriptor.fillAll(handlers, ModeRegistry.descriptors, unitActor);

		AgentDispatcher agentDispatcher = new AgentDispatcher(entities, screen);
		SlotDescriptor.fillAll(handlers, ValueRegistry.descriptors, agentDispatcher);
		SlotDescriptor.fillAll(handlers, ChatRegistry.descriptors, agentDispatcher);
	}

	/** Routes queued messages to their receivers up to the clock reached after the given time slice.
	 *  @param clientWorld Entities whose clock advances with the dispatched messages.
	 *  @param dt Elapsed time slice. */
	public final void dispatchMessages(EntityManager clientWorld, float dt) {
		// Once the world has started, the target comes from a queue lookup using the current clock
		// and a budget of state times dt times 100; state 2 and dt 0.016 give a budget of 3.
		// Before the start, the clock is pinned to currentTick, and that value becomes the target.
		int relativeTimestamp = clientWorld.isStarted()
			? messageQueue.lookupSlot(clientWorld.clock, (int) (engineState.value * dt * 100))
			: (clientWorld.clock = currentTick);
		assert relativeTimestamp >= clientWorld.clock : clientWorld.clock + " => " + relativeTimestamp;
		// Each pass stamps the world clock with the tick being processed. When no message is left,
		// the clock is set to currentTick and the method returns early.
		while (currentTick <= relativeTimestamp) {
			clientWorld.clock = currentTick;
			Coded message = messageQueue.current();
			if (message != null) {
				if (lastIdleTime != 0) {
					lastIdleTime = 0;
				}
				short code = message.code();
				// clock message: advances the current tick
				if (code == 49) {
					currentTick = ((ValueMessage) message).value;
				} else {
					try {
						// For a code with both, the handler is used instead of the receiver; codes
						// with neither are logged and skipped.
						CellCallback handler = handlers[code];
						if (handler != null) {
							handler.onCell(message);
						} else {
							Object receiver = receivers[code];
							if (receiver != null) {
								((ValueCallback) message).onValue(receiver);
							} else {
								AppUtil.logWarning("ClientInputDispatcher: no receiver for " + message + "  " + (int) message.code());
							}
						}
					} catch (Throwable e) {
						// Any failure is rethrown with the message, the clock and, for agent
						// messages, the simulation's name for that aid.
						throw new RuntimeException("While dispatching msg: " + message + " ClientWorldClock:" + GameEngine.instance.clientWorld.clock + (message instanceof AidMessage ? "\n**** AGENT AID:" + (int) ((AidMessage) message).aid + " -- SERVER LOG ****:\n" + GameEngine.instance.simulation.nameOf(((AidMessage) message).aid) : ""), e);
					}
				}
				messageQueue.write(message);
				continue;
			}
			// Idle time is tracked only below state 16, and it is updated at most once every 15000
			// ms.
			if (engineState.value < 16) {
				long uptimeMillis = SystemClock.uptimeMillis();
				if (uptimeMillis > lastIdleTime + 15000) {
					lastIdleTime = uptimeMillis;
				}
			}
			clientWorld.setClock(currentTick);
			return;
		}
		// This is reached when currentTick passes the target, so the clock is set to the target
		// itself.
		clientWorld.setClock(relativeTimestamp);
	}
}
