/*
 * Maps a type byte 0 to 6 to a concrete labor agent subclass and stores that byte in the agent;
 * any other value throws IllegalArgumentException.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.ui.lab.Labs;

public final class LaborAgentFactory extends Labs {
	public static LaborAgent create(byte type) {
		LaborAgent laborAgent;

		switch(type) {
			case 0:
				laborAgent = new DeliveryRobot();
				break;
			case 1:
				laborAgent = new WorkerAgent();
				break;
			case 2:
				laborAgent = new MaintenanceRobot();
				break;
			case 3:
				laborAgent = new RefuelingRobot();
				break;
			case 4:
				laborAgent = new Farmer();
				break;
			case 5:
				laborAgent = new Guard();
				break;
			case 6:
				laborAgent = new RepairRobot();
				break;
			default:
				throw new IllegalArgumentException("type=" + type);
		}

		// Set after construction so getKind and persistence see the requested type.
		laborAgent.type = type;
		return laborAgent;
	}
}
