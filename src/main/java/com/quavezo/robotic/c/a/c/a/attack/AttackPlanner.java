/*
 * Picks an enemy-road-marked tile for this player's units by keeping five AttackRoad candidates
 * under a BranchNode search. execute places a candidate, evaluateFitness scores it through
 * AttackRoad.score, and replan drives the cycle and commits a mature winner. lastReplanTurn, the
 * board version of the last successful commit, is saved after the tree's own data.
 */
package com.quavezo.robotic.c.a.c.a.attack;

import app.command.GameUtil;
import com.quavezo.robotic.tilemap.TileMap;
import com.quavezo.robotic.sim.ai.MoveBuffer;
import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.ai.planning.RoadPlanner;
import com.quavezo.robotic.search.node.BranchNode;
import com.quavezo.robotic.search.node.SearchNode;
import pka.android.core.util.RandomUtil;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

public class AttackPlanner extends BranchNode
{
	public static final Schema TYPE15;

	private int	lastReplanTurn;

	@Override
	public final float evaluateFitness(SearchNode candidate)
	{
		AttackRoad road = (AttackRoad) candidate;
		return road.score();
	}

	@Override
	public final void execute(SearchNode candidate)
	{
		AttackRoad road = (AttackRoad) candidate;
		road.reset();

		Player enemy = planner.otherSide();
		TileMap store = planner.getGrid();

		for (int shard = 0; shard < 5; shard++)
		{
			// Half the time on the first round, up to 500 points within 3 of planner.target are
			// tried. A hit sets hasFallback, worth 400 in scoring, and clears planner.target so it
			// is used once.
			if (shard == 0 && RandomUtil.randomBoolean() && planner.target != 0xefffffff)
			{

				for (int attempt = 0; attempt < 500; attempt++)
				{
					int candidatePos = RandomUtil.randomPointNear(planner.target, 3);
					if (store.isPassable(candidatePos) && store.hasRoadMark(candidatePos, enemy.playerId))
					{

						GameUtil.coordToString(candidatePos);
						RoadPlanner.logObject();
						road.position = candidatePos;
						road.hasFallback = true;
						planner.target = 0xefffffff;
						return;
					}
				}

			}

			MoveBuffer units = planner.context.unitList;
			int ref = units.randomPiece().position;
			// Otherwise 10 points within 10 of a random own unit are tried per round; if all 50
			// fail, the candidate keeps its reset state.
			for (int attempt = 0; attempt < 10; attempt++)
			{
				int candidatePos = RandomUtil.randomPointNear(ref, 10);

				if (store.isPassable(candidatePos) && store.hasRoadMark(candidatePos, enemy.playerId))
				{
					road.position = candidatePos;
					return;
				}
			}

		}
	return;
	}

	private static AttackRoad[] createState()
	{
		AttackRoad sn[] = new AttackRoad[5];
		for (int j = 0; j < 5; j++)
			sn[j] = new AttackRoad();

		return sn;
	}

	public AttackPlanner()
	{
		super(createState());
	}

	public final void replan()
	{
		int stale = planner.board.version - lastReplanTurn;
		// When planner.weight is below 0.1, nine calls in ten return at once.
		if (planner.weight < 0.10000000000000001D && RandomUtil.chance(0.8999999761581421D))
			return;

		iterate(10);
		removeDuplicates();
		evaluateAll();
		if (bestChild == null)
		{
			RoadPlanner.logMessage();
			return;
		}

		RoadPlanner.logObject();
		// The best candidate is acted on only after 3 visits. Unless 20000 board versions have
		// passed since the last commit, it also needs hasFallback or bonusFlag.
		if (((AttackRoad) bestChild).visits < 3)
		{
			RoadPlanner.logNumber();
			return;
		}

		if (stale < 20000 && !((AttackRoad) bestChild).hasFallback && !((AttackRoad) bestChild).bonusFlag)
		{
			RoadPlanner.logMessage();
			return;
		}

		RoadPlanner.logObject();
		// The candidate is reset whether or not activation succeeds, but lastReplanTurn moves only
		// on success.
		if (((AttackRoad) bestChild).isDone())
			lastReplanTurn = planner.board.version;

		((AttackRoad) bestChild).reset();
	}

	@Override
	public final void write(ObjectWriter writer) throws IOException
	{
		super.write(writer);
		writer.writeInt(lastReplanTurn);
	}

	@Override
	public final void read(ObjectReader reader, int version) throws IOException
	{
		super.read(reader, version);
		lastReplanTurn = reader.input.readInt();
	}

	static 
	{
		TYPE15 = new AttackPlannerType(AttackPlanner.class);
	}
}
