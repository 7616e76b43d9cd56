/*
 * Keeps game saves in numbered slot files in app-private storage. Each file holds a RoadRecord
 * header written with the shared codec, followed by the GZIP-compressed serialized Simulation.
 * Loading reads and validates the header first, then decompresses the rest of the same stream.
 * Saving compresses the state, checksums it into the header, writes a temp file and then swaps it
 * in by renaming. attachContext must be called before any file method, because every file
 * operation goes through the stored Context.
 */
package com.quavezo.robotic.savegame;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import app.command.GameUtil;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.ClientSettings;
import com.quavezo.robotic.commodity.Storage;
import com.quavezo.robotic.route.counters.RouteCounters;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.ui.lab.path.step.Walk;
import com.quavezo.robotic.map.grid.GridSize;
import com.quavezo.robotic.map.grid.Tile;
import com.quavezo.robotic.map.grid.TileGrid;
import com.quavezo.robotic.road.store.RoadRecord;
import com.quavezo.robotic.road.store.RoadStore;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.agent2.Agent;
import com.quavezo.robotic.agent2.CellUpdateAgent;
import com.quavezo.robotic.agent2.PhysicalAgent;
import com.quavezo.robotic.agent2.WorldTickAgent;
import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.battle.PlayerBase;
import com.quavezo.robotic.ai.planning.AiPlayer;
import com.quavezo.robotic.ai.planning.InfluenceMap;
import com.quavezo.robotic.ai.planning.RoadPlanner;
import com.quavezo.robotic.c.a.c.a.attack.AttackGroup;
import com.quavezo.robotic.c.a.c.a.attack.AttackPlanner;
import com.quavezo.robotic.c.a.c.a.attack.AttackRoad;
import com.quavezo.robotic.c.a.c.a.attack.AttackUnit;
import com.quavezo.robotic.ai.build.Planner;
import com.quavezo.robotic.search.node.BranchNode;
import com.quavezo.robotic.search.node.SearchNode;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Carrier;
import com.quavezo.robotic.actuator.power.Cell;
import com.quavezo.robotic.actuator.power.Construction;
import com.quavezo.robotic.actuator.power.Depot;
import com.quavezo.robotic.actuator.power.Gate;
import com.quavezo.robotic.actuator.power.Generator;
import com.quavezo.robotic.actuator.power.Meter;
import com.quavezo.robotic.actuator.power.PowerMonitor;
import com.quavezo.robotic.actuator.power.ProductionBase;
import com.quavezo.robotic.actuator.power.Reservoir;
import com.quavezo.robotic.actuator.power.SlotCycler;
import com.quavezo.robotic.actuator.power.StateMachineUnit;
import com.quavezo.robotic.actuator.power.Storehouse;
import com.quavezo.robotic.actuator.power.Supply;
import com.quavezo.robotic.actuator.power.TaskCounter;
import com.quavezo.robotic.actuator.power.Unit;
import com.quavezo.robotic.actuator.power.Workshop;
import com.quavezo.robotic.bin.BinReservation;
import com.quavezo.robotic.bin.ParcelBin;
import com.quavezo.robotic.bin.StaffBin;
import com.quavezo.robotic.agent.move.DeliveryRobot;
import com.quavezo.robotic.agent.move.Farmer;
import com.quavezo.robotic.agent.move.GatherWorker;
import com.quavezo.robotic.agent.move.Guard;
import com.quavezo.robotic.agent.move.LaborAgent;
import com.quavezo.robotic.agent.move.MaintenanceRobot;
import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.agent.move.RefuelingRobot;
import com.quavezo.robotic.agent.move.RepairRobot;
import com.quavezo.robotic.agent.move.WorkerAgent;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.actuator.market.BookItem;
import com.quavezo.robotic.actuator.market.Demand;
import com.quavezo.robotic.actuator.market.MatchingBook;
import com.quavezo.robotic.actuator.market.Offer;
import com.quavezo.robotic.actuator.market.OfferBook;
import com.quavezo.robotic.actuator.market.OrderBook;
import com.quavezo.robotic.tilemap.ExtendedTile;
import com.quavezo.robotic.tilemap.TileMap;
import com.quavezo.robotic.tilemap.TileUpdater;
import com.quavezo.robotic.traffic.TrafficEdge;
import com.quavezo.robotic.traffic.TrafficLane;
import com.quavezo.robotic.traffic.TrafficNode;
import com.quavezo.robotic.traffic.TrafficSystem;
import com.quavezo.robotic.tutorial2.TutorialController;

import pka.android.error.EngineError;
import pka.android.core.util.SeededRandom;
import pka.io.ObjectCodec;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.ai.search.grid.GridPath;
import pka.util.collect.intmap.HistogramData;
import pka.util.collection.IdAllocator;
import pka.util.stats.TickCounter;
import pka.util.stats.ValueRange;
import pka.util.ringbuffer.ShortRingBuffer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SaveGameStore extends RoadStore
{
	/**
	 * Single shared store; its context stays null until attachContext is called.
	 */
	public static final SaveGameStore INSTANCE = new SaveGameStore();
	
	/**
	 * Reused compression target with an initial 256 KiB capacity that grows as needed; serialize
	 * locks it so two saves cannot mix their bytes.
	 */
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream(256*1024);
	private Context context;
	
	/**
	 * One codec serves both the header records, through ObjectWriter and ObjectReader, and the
	 * Simulation body.
	 */
	public final static ObjectCodec serializer = new ObjectCodec();
	// salt mixed into the save checksum
	private final static byte[] HEADER = new byte[] { 0x00, 0x00, 0x00, 0x00 };
	
	static {
		// Type registration runs once during class initialization, so the codec knows these types
		// before any save or load goes through this class.
		serializer.register(ClientSettings.settingsType);
		serializer.register(Walk.TYPE2);
		serializer.register(Movement.TYPE);
		serializer.register(Storage.TYPE);
		serializer.register(GridSize.descriptor);
		serializer.register(Tile.descriptor);
		serializer.register(TileGrid.descriptor);
		serializer.register(RouteCounters.SCHEMA);
		serializer.register(RoadRecord.SCHEMA);
		serializer.register(Simulation.TYPE);
		serializer.register(IdAllocator.TYPE);
		serializer.register(Agent.TYPE);
		serializer.register(CellUpdateAgent.TYPE);
		serializer.register(PhysicalAgent.TYPE3);
		serializer.register(WorldTickAgent.TYPE);
		serializer.register(StatefulAgent.TYPE);
		serializer.register(WorkerAgent.TYPE);
		serializer.register(RefuelingRobot.TYPE9);
		serializer.register(Farmer.TYPE10);
		serializer.register(GatherWorker.TYPE7);
		serializer.register(Guard.TYPE11);
		serializer.register(LaborAgent.TYPE);
		serializer.register(PathAgent.TYPE4);
		serializer.register(RepairRobot.TYPE5);
		serializer.register(DeliveryRobot.TYPE6);
		serializer.register(MaintenanceRobot.TYPE8);
		serializer.register(PlayerBase.typeInfo);
		serializer.register(Player.TYPE14);
		serializer.register(RoadPlanner.TYPE);
		serializer.register(InfluenceMap.FACTORY);
		serializer.register(AiPlayer.TYPE16);
		serializer.register(AttackRoad.TYPE12);
		serializer.register(AttackPlanner.TYPE15);
		serializer.register(AttackUnit.type);
		serializer.register(AttackGroup.type);
		serializer.register(Planner.TYPE);
		serializer.register(SearchNode.TYPE13);
		serializer.register(BranchNode.TYPE);
		serializer.register(Building.TYPE17);
		serializer.register(Unit.TYPE19);
		serializer.register(Supply.TYPE24);
		serializer.register(Workshop.TYPE25);
		serializer.register(ProductionBase.TYPE26);
		serializer.register(Construction.TYPE27);
		serializer.register(Generator.TYPE28);
		serializer.register(Storehouse.TYPE29);
		serializer.register(Cell.TYPE30);
		serializer.register(BinnedFirm.serializerInfo);
		serializer.register(Gate.TYPE31);
		serializer.register(Reservoir.TYPE32);
		serializer.register(SlotCycler.TYPE33);
		serializer.register(Meter.TYPE34);
		serializer.register(StateMachineUnit.TYPE20);
		serializer.register(Carrier.TYPE21);
		serializer.register(PowerMonitor.TYPE22);
		serializer.register(TaskCounter.TYPE23);
		serializer.register(Depot.TYPE18);
		serializer.register(ParcelBin.TYPE);
		serializer.register(BinReservation.TYPE);
		serializer.register(StaffBin.TYPE);
		serializer.register(MatchingBook.schema);
		serializer.register(Demand.schema);
		serializer.register(OfferBook.schema);
		serializer.register(OrderBook.schema);
		serializer.register(BookItem.schema);
		serializer.register(Offer.schema);
		serializer.register(ExtendedTile.TYPE);
		serializer.register(TileMap.TYPE);
		serializer.register(TileUpdater.TYPE);
		serializer.register(TrafficEdge.TYPE);
		serializer.register(TrafficNode.TYPE);
		serializer.register(TrafficLane.TYPE);
		serializer.register(TrafficSystem.TYPE);
		serializer.register(TutorialController.factory);
		serializer.register(ValueRange.TYPE);
		serializer.register(TickCounter.TYPE);
		serializer.register(ShortRingBuffer.TYPE);
		serializer.register(HistogramData.TYPE);
		serializer.register(GridPath.TYPE);
		serializer.register(SeededRandom.TYPE);
	}
	
	// -----------------------------------------------------------------------
	
	public final void attachContext(Context context)
	{
		// With assertions enabled, a second attach fails here.
		assert this.context == null;
		this.context = context;
		// Installs this store as the RoadStore instance, so code calling through RoadStore reaches
		// these slot files.
		RoadStore.instance = this;
	}
	
	@Override
	public final void loadRecords(RoadRecord[] output)
	{
		// Slot i is read into output[i]; a missing or invalid slot leaves null in that position.
		for (int i=0; i < output.length; i++) {
			output[i] = loadSlot(i);
		}
	}
	
	/**
	 * Reads only the header record of a slot and leaves the compressed body unread.
	 */
	public final RoadRecord loadSlot(int slot)
	{
		FileInputStream in = null;
		try {
			in = context.openFileInput(slotFileName(slot));
			return readSlot(in);
		}
		catch (IOException e) {
			// A missing file, a failed read and a header that fails isValid all end up here and
			// return null.
			return null;
		}
		finally {
			GameUtil.closeQuietly(in);
		}
	}
	
	/**
	 * Performs a full load. The header has to be read first so that the stream sits at the start
	 * of the GZIP body; its contents are then discarded.
	 */
	public final Simulation loadSavedState(int slot)
	{
		FileInputStream in = null;
		try {
			in = context.openFileInput(slotFileName(slot));
			// Besides positioning the stream, this throws when the header is invalid, so the load
			// stops before any decompression.
			readSlot(in);
			InputStream src = new GZIPInputStream(in);
			src = new BufferedInputStream(src);
			Simulation state = (Simulation)serializer.read(src, Simulation.class);
			// Runs on every loaded state before it is returned, so callers never receive an object
			// straight from the codec.
			state.reinitialize();
			return state;
		}
		catch (Throwable e) {
			// Any failure, including a bad header or corrupt body, is rethrown wrapped in
			// EngineError, whereas loadSlot returns null.
			throw new EngineError(e);
		}
		finally {
			GameUtil.closeQuietly(in);
		}
	}

	/**
	 * Copies the slot file byte for byte, header included, then closes both streams, the caller's
	 * output as well.
	 */
	public final void exportSlot(int slot, OutputStream out) throws IOException
	{
		InputStream in = context.openFileInput(slotFileName(slot));
		GameUtil.copyStream(in, out);
		in.close();
		out.close();
	}

	public final void importSlot(int slot, InputStream in) throws IOException
	{
		// Mode 0 truncates any existing slot file; the incoming bytes are written without any
		// header check.
		OutputStream out = context.openFileOutput(slotFileName(slot), 0);
		GameUtil.copyStream(in, out);
		out.close();
		in.close();
	}

	/**
	 * Logs the error and returns false on an I/O failure; otherwise returns true after the
	 * renames.
	 */
	public final boolean saveState(Simulation state, int slot)
	{
		try {
			// The body is compressed first so the checksum below covers exactly the bytes that go
			// into the file.
			final byte[] data = serialize(state);
			
			RoadRecord header = new RoadRecord();
			// The header reuses RoadRecord fields to carry the state's version, name, tracing
			// flag, save time and clock.
			header.roadId = state.version;
			header.roadName = state.name;
			header.oneWay = state.tracing;
			header.timestamp = System.currentTimeMillis();
			header.lanes = state.clock;
			
			CRC32 crc = new CRC32();
			crc.update(HEADER);
			crc.update(data);
			// CRC32 over HEADER followed by the body. getValue yields 0 to 2^32-1, and the int
			// cast keeps the low 32 bits, so 0xFFFFFFFF is stored as -1.
			header.speed = (int)crc.getValue();
			
			File backupFile = context.getFileStreamPath("savegame.old");
			// Clears the old backup before the current slot file is moved onto that name.
			backupFile.delete();
			// The new save goes to a temp file first, so the existing slot file is untouched until
			// the renames at the end.
			OutputStream out = context.openFileOutput("savegame.tmp", 0);
			File targetFile = context.getFileStreamPath(slotFileName(slot));
			
			// Save header
			ObjectWriter writer = new ObjectWriter(serializer, out);
			// Header first, then body: the same order in which readSlot and the GZIP reader in
			// loadSavedState consume the file.
			header.write(writer);
			
			// copy serialized state
			InputStream in = new ByteArrayInputStream(data);
			// The body is already compressed, so it is copied as raw bytes.
			GameUtil.copyStream(in, out);
			out.close();
			
			// The current slot file becomes the backup, and only then does the temp file take the
			// slot's name.
			targetFile.renameTo(backupFile);
			File tempFile = context.getFileStreamPath("savegame.tmp");
			tempFile.renameTo(targetFile);
			return true;
		}
		catch (IOException e) {
			AppUtil.logError(e);
			return false;
		}
	}
	
	/**
	 * Compresses the codec's output into the shared buffer and returns a fresh array holding those
	 * bytes.
	 */
	private byte[] serialize(Simulation state) throws IOException
	{
		byte[] data;
		
		synchronized (buffer) {
			// Drops the previous save's bytes so they do not precede this one.
			buffer.reset();
			OutputStream zipped = new GZIPOutputStream(buffer);
			OutputStream dest = new BufferedOutputStream(zipped);
			serializer.write(state, zipped);
			// Closing finishes the GZIP stream and writes its trailer; the bytes must be copied
			// out only after that, or the archive would be incomplete.
			dest.close();
			zipped.close();
			data = buffer.toByteArray();
		}
		
		return data;
	}
	
	public final void deleteSlot(int slot)
	{
		// -1 means no slot and is ignored; any other value deletes that slot's file.
		if (slot != -1) {
			context.deleteFile(slotFileName(slot));
		}
	}
	
	// ------------------------------------------------------------------------
	
	private static RoadRecord readSlot(InputStream in) throws IOException
	{
		// Reads one header record at the current stream position and leaves the stream just after
		// it.
		RoadRecord roadRecord = new RoadRecord();
		ObjectReader reader = new ObjectReader(serializer, in);
		roadRecord.read(reader, 0);
		// An invalid record is reported as IOException, so callers handle it the same way as an
		// unreadable file.
		if (!roadRecord.isValid()) throw new IOException();
		return roadRecord;
	}
	
	private static String slotFileName(int slot)
	{
		// For example, slot 3 maps to "slot3.tropla".
		return "slot" + slot + ".tropla";
	}

	// ------------------------------------------------------------------------
	
	public final boolean hasSavedGames()
	{
		boolean hasGames = false;
		// Only slots 0 through 8 are checked, and the loop stops at the first existing file.
		for (int i=0; i < 9; i++) {
			if (context.getFileStreamPath(slotFileName(i)).exists()) {
				hasGames = true;
				break;
			}
		}
		return hasGames;
	}

	@Override
	public final long getRevision()
	{
		StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
		// Free bytes on the data partition: block size times available blocks. The block size is
		// widened to long before multiplying, so 4096-byte blocks times 1,000,000 free blocks
		// gives 4,096,000,000 instead of overflowing int.
		return (long)fs.getBlockSize() * fs.getAvailableBlocks();
	}
}
