/*
 * Drives a computer-controlled player from periodic events. Before a home exists it tries up to
 * 100 random cells to place a base, and it schedules itself again 200 units later. Once a home
 * exists, each event runs one Task in enum order and then advances taskCount. refreshView gives
 * the build planner, attack planner and attack group the same RoadPlanner, so they share its
 * context, weights and balance. The per-level tables are indexed by pendingTurn, which updateCell
 * can lower. taskCount, the random source and the four planners are saved and restored in a fixed
 * order.
 */
package com.quavezo.robotic.ai.planning;

import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.commodity.CommodityType;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.agent2.PhysicalAgent;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Carrier;
import com.quavezo.robotic.actuator.power.Construction;
import com.quavezo.robotic.actuator.power.SlotCycler;
import com.quavezo.robotic.actuator.power.Storehouse;
import com.quavezo.robotic.actuator.power.Unit;
import com.quavezo.robotic.battle.PlayerBase;
import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.c.a.c.a.attack.AttackGroup;
import com.quavezo.robotic.c.a.c.a.attack.AttackPlanner;
import com.quavezo.robotic.ai.build.Planner;
import com.quavezo.robotic.hint.Hint;
import com.quavezo.robotic.sim.ai.MoveBuffer;
import com.quavezo.robotic.level2.Cell;
import pka.android.core.util.RandomUtil;
import pka.android.core.direction.Countable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import app.serial.Codable;
import pka.android.core.util.SeededRandom;

import java.io.IOException;
import java.util.Arrays;

/**
 * AI-controlled player implementation.
 * Manages strategic AI behavior including resource balancing, combat targeting,
 * road network optimization, and base building.
 */
public class AiPlayer extends PlayerBase implements Codable {
	/**
	 * computeStats returns a whole row picked by pendingTurn, so pendingTurn must stay within the
	 * ten rows, 0 to 9.
	 */
	private static short[][] levelLimits = new short[][]{
			{40, 4, 4, 4, 4, 2},
			{50, 4, 4, 4, 4, 4},
			{50, 4, 4, 4, 4, 4},
			{50, 4, 4, 4, 4, 4},
			{50, 6, 6, 6, 6, 4},
			{50, 10, 10, 10, 10, 4},
			{50, 12, 12, 12, 12, 4},
			{50, 12, 12, 14, 12, 8},
			{50, 12, 12, 16, 12, 8},
			{50, 12, 12, 16, 12, 8}};

	/**
	 * countCommodity indexes this as [pendingTurn][commodity.id], so commodity ids must fall in 0
	 * to 13; for example, pendingTurn 6 with id 1 gives 20.
	 */
	private static short[][] levelCosts2 = new short[][]{
			{100, 0, 200, 0, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0},
			{100, 0, 200, 10, 10, 10, 10, 10, 10, 0, 4, 0, 0, 0},
			{100, 0, 200, 10, 10, 10, 10, 10, 10, 0, 4, 0, 0, 0},
			{100, 0, 200, 10, 10, 10, 10, 10, 10, 0, 4, 0, 0, 0},
			{100, 0, 200, 10, 10, 10, 10, 10, 10, 0, 4, 0, 0, 0},
			{100, 10, 200, 10, 10, 10, 10, 10, 10, 0, 4, 0, 0, 0},
			{100, 20, 200, 20, 20, 20, 20, 20, 20, 0, 8, 0, 0, 0},
			{100, 30, 200, 30, 30, 30, 30, 30, 30, 0, 8, 0, 0, 0},
			{100, 40, 200, 50, 50, 50, 50, 50, 50, 0, 8, 0, 0, 0},
			{100, 50, 200, 70, 70, 70, 70, 70, 70, 0, 8, 0, 0, 0}};
	/**
	 * Cached once so onEvent does not copy the enum array on each call. Declaration order is the
	 * rotation order, so taskCount 9 selects 9 % 7 = 2, OPT_FIRM.
	 */
	private static final Task[] TASKS = Task.values();
	/**
	 * Static, so every AiPlayer shares this switch. When it is false, BUILD still processes roads
	 * but skips tracking, needs and planning.
	 */
	private static boolean buildEnabled = true;
	/**
	 * Shared by all instances; when false, the ATTACK turn does nothing.
	 */
	private static boolean attackEnabled = true;
	public static final Schema TYPE16 = new AiPlayerType(AiPlayer.class);
	/**
	 * write does not save it, so after a load it stays null until the next task runs.
	 */
	private transient Task lastTask;
	/**
	 * Saved and restored, so the rotation resumes where it stopped after a load.
	 */
	private int taskCount;
	private SeededRandom random;
	private RoadPlanner roadPlanner;
	private Planner buildPlanner;
	private AttackGroup targeting;
	private AttackPlanner attackPlanner;
	/**
	 * Scratch counters for OPT_FIRM: slot 0 is checked against the staff target, slot 5 divides
	 * the ammunition stock, and robot sites score all seven slots.
	 */
	private transient short[] resourceLevels;
	/**
	 * Rebuilt on every OPT_FIRM turn; constructions read it through their plan type.
	 */
	private transient byte[] taskPriorities;

	public AiPlayer() {
		// read replaces this with the saved generator.
		this.random = new SeededRandom((byte) 0);
		this.roadPlanner = new RoadPlanner();
		this.buildPlanner = new Planner();
		this.targeting = new AttackGroup();
		this.attackPlanner = new AttackPlanner();
		this.resourceLevels = new short[7];
		this.taskPriorities = new byte[15];
		this.modules = new Hint[0];
	}

	/**
	 * Takes over the weight of the given cell. Event 1 lowers the weight and the
	 * level, event 2 raises the weight.
	 * @param cell the cell
	 * @param event the event type
	 */
	@Override
	public final void updateCell(Cell cell, int event) {
		// The cell update is applied first. The weight is then reset from the cell's height
		// factor, so the 0.1 step does not pile up across calls. Example: factor 0.05 with event 1
		// gives max(0, -0.05) = 0, and pendingTurn 1 drops to 0.
		this.applyUpdate(cell);
		this.roadPlanner.weight = cell.getHeightFactor();
		this.roadPlanner.bonus = Cell.getDefaultWeight();
		if (event == 1) {
			this.roadPlanner.weight = (float) Math.max(0.0D, this.roadPlanner.weight - 0.1D);
			this.pendingTurn = Math.max(0, this.pendingTurn - 2);
		} else if (event == 2) {
			this.roadPlanner.weight = (float) Math.min(1.0D, this.roadPlanner.weight + 0.1D);
		}
	}

	@Override
	public final void onAgentAdded(PhysicalAgent agent) {
		// Captured before the superclass handles the agent, so refreshStatus runs only on the add
		// that moves the capital index off this constant.
		boolean hadNoCapital = this.getCapitalIndex() == -268435457;
		super.onAgentAdded(agent);
		if (hadNoCapital && this.getCapitalIndex() != -268435457) {
			this.refreshStatus();
		}

	}

	@Override
	public final void attach(Simulation sim) {
		super.attach(sim);
		// Rebinds the planners after the superclass has taken the simulation.
		this.refreshView();
	}

	/**
	 * Sets the planner weight.
	 * @param threshold the weight value
	 */
	public final void setThreshold(float threshold) {
		this.roadPlanner.weight = threshold;
	}

	@Override
	public final void reattach(Simulation sim) {
		super.reattach(sim);
		this.refreshView();
		// Unlike attach, reattach also reruns refreshStatus, which rebuilds weights and priorities
		// for the restored state.
		this.refreshStatus();
	}

	/**
	 * Gets the cost of a commodity for the current level.
	 * @param commodity commodity type
	 * @return cost
	 */
	@Override
	protected final short countCommodity(CommodityType commodity) {
		return levelCosts2[this.pendingTurn][commodity.id];
	}

	@Override
	protected final short[] computeStats() {
		return levelLimits[this.pendingTurn];
	}

	/**
	 * Rebinds the AI planners to this player.
	 */
	private void refreshView() {
		// The RoadPlanner is bound to this player first, then handed to the other three planners.
		this.roadPlanner.attach(this);
		this.buildPlanner.setState(this.roadPlanner);
		this.attackPlanner.setPlanner(this.roadPlanner);
		this.targeting.setPlanner(this.roadPlanner);
	}

	/**
	 * Refreshes the weights several times and recalculates resource priorities.
	 */
	private void refreshStatus() {
		// Eight refreshWeights passes run before the priorities are recalculated from them.
		for (int i = 0; i < 8; ++i) {
			this.roadPlanner.refreshWeights();
		}
		this.roadPlanner.recalcPriorities();
	}

	/**
	 * Main AI loop. Without a home it tries to deploy a base at a random cell;
	 * otherwise it runs the next task of the round-robin schedule.
	 * @param taskIndex value compared against the deploy threshold
	 * @param arg argument passed to the superclass
	 */
	@Override
	public final void onEvent(int taskIndex, int arg) {
		super.onEvent(taskIndex, arg);
		// Any pending wakeup is cleared; both branches below schedule the next event 200 units
		// later.
		this.clearWakeup();
		if (this.roadPlanner.context.home == null) {
			// The threshold falls as the weight rises. Weight 0.5 needs taskIndex above 1000 + 0.5
			// * 2000 = 2000, weight 1 needs above 1000, and weight 0 needs above 3000.
			if (!this.busy && (float) taskIndex > 1000.0F + (1.0F - this.roadPlanner.weight) * 2000.0F) {
				// The first random cell and azimuth (one of four) where a base site fits is
				// occupied. If none of the 100 tries fits, the next event tries again.
				for (int x = 0; x < 100; ++x) {
					int cell = this.world.grid.randomCell();
					byte azimuth = RandomUtil.randomByte(4);
					if (this.canCreate(SiteRegistry.baseSite, cell, azimuth)) {
						this.occupy(cell, azimuth);
						break;
					}
				}
			}

			this.scheduleIn(200);
		} else {
			Task _task = TASKS[this.taskCount % TASKS.length];
			switch (_task) {
				case MAP_BIT:
					this.roadPlanner.processAllRoads();
					break;
				case RES_CACHE:
					this.roadPlanner.refreshWeights();
					this.roadPlanner.roadUpdater.fill(this.world.grid, this.roadPlanner.weights);
					break;
				case OPT_FIRM:
					// Weights and the balance are refreshed first, so hasEmergency and the levels
					// read below reflect this turn.
					this.roadPlanner.refreshWeights();
					this.roadPlanner.balance.update();
					Player c;
					// With five or fewer units, a road is laid from home to the last road node
					// only if that node is set, is free land, has no road mark of this player and
					// the way is clear.
					if (this.roadPlanner.context.unitList.count <= 5) {
						int position = this.roadPlanner.getLastRoadNode();
						if (position != -268435457 && this.world.grid.isFreeLand(position) && !this.world.grid.hasRoadMark(position, this.roadPlanner.context.playerId) && this.isClear(this.roadPlanner.context.home.position, position)) {
							this.roadPlanner.buildRoad(this.roadPlanner.context.home.position, position);
						}
					}

					c = this.roadPlanner.context;
					Unit unit = c.home;
					// The home resets the counters, then each warehouse returned by filterByType
					// adds its staff counts.
					unit.resetCounts(this.resourceLevels);
					int warehouseCount = c.unitList.filterByType(SiteRegistry.warehouseSite);

					for (int pieceCount = 0; pieceCount < warehouseCount; ++pieceCount) {
						c.unitList.filtered[pieceCount].countStaffTypes(this.resourceLevels);
					}

					int firmCount = this.unitList.count;
					BinnedFirm[] firms = this.unitList.pieces;
					ResourceBalance balance = this.roadPlanner.balance;
					boolean emergency = this.roadPlanner.balance.hasEmergency();
					byte defaultPriority;
					// In an emergency, every type starts at -2 and only emergency types and their
					// table neighbours rise to 2; untyped constructions also get -2. Otherwise
					// every type gets 1.
					if (emergency) {
						Arrays.fill(this.taskPriorities, (byte) -2);

						for (int j = 0; j < 14; ++j) {
							if (balance.levels[j] == ResourceUrgency.EMERGENCY) {
								this.taskPriorities[j] = 2;
								for (byte otherType : this.roadPlanner.typeTable.neighbours[j]) {
									this.taskPriorities[otherType] = 2;
								}
							}
						}
						defaultPriority = -2;
					} else {
						Arrays.fill(this.taskPriorities, (byte) 1);
						defaultPriority = 1;
					}

					// The staff target grows with the firm count. 20 firms give 20 * 2 + 10 = 50,
					// so staff below 50 is low and below 25 very low. 40 firms give 90, with low
					// capped at 75 and very low at 45.
					int wanting = (int) ((float) firmCount * 2.0F + 10.0F);
					boolean lowStaff = false;
					if (this.resourceLevels[0] < Math.min(75, wanting)) {
						lowStaff = true;
					}

					boolean veryLowStaff = false;
					if (this.resourceLevels[0] < wanting / 2) {
						veryLowStaff = true;
					}

					short staffCount = this.resourceLevels[5];
					// An empty slot 5 counts as ratio 10, avoiding division by zero. Example: 30
					// ammunition over 20 gives 1.5, priority 1.
					float stockRatio = staffCount != 0 ? (float) unit.stockOf(Commodities.AMMUNITION) / (float) staffCount : 10.0F;
					byte stockPriority = (byte) (stockRatio > 2.0F ? 2 : (stockRatio > 1.0F ? 1 : 0));
					boolean maintenanceMissing = false;
					// Only after clock 200000 does a road list without a maintenance site lift
					// maintenance constructions to priority 2.
					if (this.world.clock > 200000) {
						MoveBuffer roads = this.roadPlanner.roads;
						byte maintenanceType = SiteRegistry.maintenanceSite.typeId;
						int maintenanceCount = 0;

						for (int opp = 0; opp < roads.count; ++opp) {
							if (roads.pieces[opp].typeIndex == maintenanceType) {
								++maintenanceCount;
							}
						}

						if (maintenanceCount == 0) {
							maintenanceMissing = true;
						}
					}

					MoveBuffer _movedTo = this.getOpponent().unitList;

					for (int pieceIdx = 0; pieceIdx < firmCount; ++pieceIdx) {
						BinnedFirm _piece = firms[pieceIdx];
						// Null slots are skipped. A continue below also skips the phase update for
						// a firm that was removed or passed to startSpawn.
						if (_piece != null) {
							byte piecePriority;
							if (_piece instanceof Construction) {
								Site planCell = _piece.getFirmType();
								byte planType = planCell.getType();
								// Constructions older than 10000 in a zone other than the home's
								// are removed and get no phase.
								if (_piece.getAge() > 10000 && _piece.getTile().zone != unit.getTile().zone) {
									RoadPlanner.warmUp();
									_piece.removeFromWorld();
									continue;
								}

								if (maintenanceMissing && planCell == SiteRegistry.maintenanceSite) {
									piecePriority = 2;
								} else if (planType == -1) {
									piecePriority = defaultPriority;
								} else {
									piecePriority = this.taskPriorities[planType];
								}
							} else if (_piece instanceof Storehouse) {
								// Storehouses older than 20000 are removed; younger ones get
								// priority 0.
								if (_piece.getAge() > 20000) {
									_piece.removeFromWorld();
									continue;
								}

								piecePriority = 0;
							} else {
								Site firmType = _piece.getFirmTypeOrNull();
								if (firmType == SiteRegistry.robotSite) {
									SlotCycler cycler = (SlotCycler) _piece;

									boolean shortage = false;

									// A slot scores 2 when its count is below 3, otherwise 0; any
									// such slot marks a shortage.
									for (int slot = 0; slot < 7; ++slot) {
										if (this.resourceLevels[slot] < 3) {
											cycler.computeSlotScore((byte) slot, (byte) 2);
											shortage = true;
										} else {
											cycler.computeSlotScore((byte) slot, (byte) 0);
										}
									}

									// When staff is low, slot 0 scores 5 if staff is very low or
									// nothing else is short, and the shortage flag then follows
									// veryLowStaff alone. With no shortage, slot 5 scores 20.
									if (lowStaff && (veryLowStaff || !shortage)) {
										cycler.computeSlotScore((byte) 0, (byte) 5);
										shortage = veryLowStaff;
									}

									if (!shortage) {
										cycler.computeSlotScore((byte) 5, (byte) 20);
									}

									// An emergency sets robot sites to 0, a shortage raises them
									// to 2, and otherwise the ammunition priority applies.
									if (emergency) {
										piecePriority = 0;
									} else if (shortage) {
										piecePriority = 2;
									} else {
										piecePriority = stockPriority;
									}
								} else if (firmType != SiteRegistry.guardSite && firmType != SiteRegistry.defenseSite && firmType != SiteRegistry.missileSite) {
									if (firmType == SiteRegistry.warehouseSite) {
										if (_piece.progress != 0) {
											piecePriority = -2;
										} else {
											piecePriority = 0;
										}
									} else if (firmType == SiteRegistry.oilSite) {
										// An oil site with zero remaining life over its range and
										// no outbound items goes to startSpawn, then keeps
										// priority 0.
										if (this.world.grid.getRemainingLife(_piece.position, _piece.getFirmType().range) == 0 && _piece.hasNoOutboundItems()) {
											this.world.startSpawn(_piece);
										}

										piecePriority = 0;
									} else if (firmType == SiteRegistry.missileFactorySite) {
										piecePriority = -1;
									} else {
										// A ranged firm older than 5000, with special staff and a
										// newest efficiency reading of at most 10, goes to
										// startSpawn and keeps its phase.
										if (firmType.range != 0 && _piece.getAge() > 5000 && _piece.hasSpecialStaff() && _piece.efficiencyMeter.newest() <= 10) {
											this.world.startSpawn(_piece);
											continue;
										}

										byte typeIndex = firmType.getType();
										if (typeIndex != -1) {
											piecePriority = balance.levels[typeIndex].adjust(emergency);
										} else {
											piecePriority = 0;
										}
									}
								} else {
									// Guard, defense and missile sites are ranked by the nearest
									// opponent unit; with none, they get -1.
									BinnedFirm _ester = _movedTo.nearestPiece(_piece.position);
									if (_ester == null) {
										piecePriority = -1;
									} else {
										// An enemy within 25 of home forces priority 2. Otherwise
										// distance to this site decides: over 30 gives -1, over 25
										// gives 0, over 12.5 gives 1, and closer gives 1 for
										// defense and 2 for others. For example, a distance of 20
										// gives 1.
										if (_ester.distanceToXY(unit.position) > 25) {
											int distance = _ester.distanceToXY(_piece.position);
											if (distance > 30.000002F) {
												piecePriority = -1;
											} else if ((float) distance > 25.0F) {
												piecePriority = 0;
											} else if ((float) distance > 12.5F) {
												piecePriority = 1;
											} else {
												piecePriority = (byte) (firmType == SiteRegistry.defenseSite ? 1 : 2);
											}
										} else {
											piecePriority = 2;
										}

										if (firmType == SiteRegistry.missileSite) {
											// Scores enemies within 25: base 10000, defense 1000,
											// guard 500, untyped 300, others 100. It adds 1000 if
											// the attack group accepts the target and 100 if
											// progress is positive, then subtracts matches. A
											// valid guard in progress scores 1600 before the
											// subtraction, and scores of 0 or less never win.
											int inRange = _movedTo.filterWithin(_piece.position, 25);
											int bestScore = 0;
											BinnedFirm best = null;

											for (int k = 0; k < inRange; ++k) {
												BinnedFirm _entity = _movedTo.filtered[k];
												int score;
												if (_entity.typeIndex == SiteRegistry.baseSite.typeId) {
													score = 10000;
												} else if (_entity.typeIndex == SiteRegistry.defenseSite.typeId) {
													score = 1000;
												} else if (_entity.typeIndex == SiteRegistry.guardSite.typeId) {
													score = 500;
												} else if (_entity.typeIndex == -1) {
													score = 300;
												} else {
													score = 100;
												}

												if (this.targeting.isTargetValid(_entity)) {
													score += 1000;
												}

												if (_entity.progress > 0) {
													score += 100;
												}

												score -= _piece.matches((Countable) _entity);
												if (score > bestScore) {
													bestScore = score;
													best = _entity;
												}
											}

											Carrier carrier = (Carrier) _piece;
											if (best != null) {
												// && binds tighter than ||. The target is set when
												// the push phase differs from the best target's
												// position and more than 3 remain, or when the
												// target is not valid and no attacker of it is
												// found. Otherwise the target is cleared.
												if (carrier.pushPhase() != best.position && best.getRemaining() > 3
														|| !this.targeting.isTargetValid(best) && this.world.grid.tileObserver.findAttackerOf(best, this) == null) {
													carrier.setTarget(best.position);
												} else {
													carrier.setTarget(-268435457);
												}
											} else {
												carrier.setTarget(-268435457);
											}
										}
									}

									// Roughly one time in 20, a site with negative priority counts
									// nearby same-type units within 12 for guards and 25
									// otherwise. Fewer than 12 units at its position subtract 2,
									// and a count of 3 or more selects the site.
									if (piecePriority < 0 && RandomUtil.randomInt(20) == 0) {
										int nearbyCount = c.unitList.filterByColor(firmType, _piece.position, firmType == SiteRegistry.guardSite ? 12 : 25);
										if (this.countUnitsAt(_piece.position) < 12) {
											nearbyCount -= 2;
										}

										if (nearbyCount >= 3) {
											this.selectPiece(_piece.code);
										}
									}
								}
							}

							// setPhase runs only when the value changes.
							if (_piece.phase != piecePriority) {
								_piece.setPhase(piecePriority);
							}
						}
					}
					break;
				case OPT_ROADS:
					this.roadPlanner.processAllRoads();
					// On average one turn in ten also reinforces the neighbourhood; extend, prune
					// and dead-end removal then run in that order.
					if (RandomUtil.randomInt(10) == 0) {
						this.roadPlanner.reinforceNeighborhood();
					}

					this.roadPlanner.extendRoad();
					this.roadPlanner.pruneRoad();
					this.roadPlanner.removeDeadEnds();
					break;
				case REPAIR_ROADS:
					this.roadPlanner.processAllRoads();
					this.roadPlanner.connectClosestPair();
					break;
				case ATTACK:
					if (attackEnabled) {
						this.targeting.think();
						// The planner replans only when the attack group is not active.
						if (!this.targeting.isActive()) {
							this.attackPlanner.replan();
						}
					}
					break;
				case BUILD:
					// Roads are processed even with building disabled; collect and updateNeeds
					// must run before plan reads the needs.
					this.roadPlanner.processAllRoads();
					if (buildEnabled) {
						this.roadPlanner.tracker.collect(this);
						this.roadPlanner.updateNeeds();
						this.buildPlanner.plan();
					}
			}

			// Stored for saveState; then the rotation advances and the next event is scheduled.
			this.lastTask = _task;
			++this.taskCount;
			this.scheduleIn(200);
		}
	}

	@Override
	public final Object saveState() {
		// Null before the first rotation and after a load.
		return this.lastTask;
	}

	@Override
	public final void onPair(PhysicalAgent left, PhysicalAgent right) {
		super.onPair(left, right);
	}

	@Override
	public final void onTarget(int position, PhysicalAgent agent) {
		super.onTarget(position, agent);
	}

	@Override
	public final void write(ObjectWriter out) throws IOException {
		// read must mirror this order: task count, random source, then the four planners.
		super.write(out);
		out.writeInt(this.taskCount);
		out.writeObject(this.random);
		out.writeElements(this.roadPlanner);
		out.writeElements(this.buildPlanner);
		out.writeElements(this.targeting);
		out.writeElements(this.attackPlanner);
	}

	@Override
	public final void read(ObjectReader in, int format) throws IOException {
		// The planners built by the constructor are filled in place, not replaced. The count is
		// read straight from the input to match writeInt.
		super.read(in, format);
		this.taskCount = in.input.readInt();
		this.random = (SeededRandom) in.readObject(SeededRandom.class);
		in.readInto(this.roadPlanner);
		in.readInto(this.buildPlanner);
		in.readInto(this.targeting);
		in.readInto(this.attackPlanner);
	}

	@Override
	public final void writeTo(ObjectWriter buf) throws IOException {
		// Only delegates; this stream carries no extra AI state.
		super.writeTo(buf);
	}

	@Override
	public final void readFrom(ObjectReader buf, int size) throws IOException {
		super.readFrom(buf, size);
	}
}
