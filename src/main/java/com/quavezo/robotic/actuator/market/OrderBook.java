/*
 * Keeps offers and demands per resource kind in fixed-size arrays, with one extra row (index
 * capacity) for universal items, and pairs them through Offer.matches. Each lookup first sorts a
 * row with the shared PriceTimeComparator, highest priority first and then closest to a key, and
 * then scans it. Removals swap the last item into the hole, so rows stay unordered between calls.
 * offer and addDemand try to match first when isMatchingEnabled allows it; otherwise they store
 * the item, evicting a lower-priority one when the row is full. attach must supply a sorter before
 * any method that sorts is called.
 */
package com.quavezo.robotic.actuator.market;

import app.command.GameUtil;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.pattern.ValueNode;
import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.array.IndexFinder;
import pka.util.collect.BasicSorter;
import pka.util.collect.Sorter;

import java.io.IOException;
import java.lang.reflect.Array;

public class OrderBook implements Flattenable
{
    /**
     * One comparator serves every book; since it carries the key, the key is set right before each
     * sort.
     */
    private final static PriceTimeComparator timeComparator = new PriceTimeComparator();

	static {
		new DemandComparator();
	}

	public static final Schema schema = new OrderBookFactory(OrderBook.class);

	/**
	 * Transient, so it is neither written nor read; a book restored by read needs attach again
	 * before sorting.
	 */
	private transient Sorter sorter;
	private int demandCapacity;
    private int offerCapacity;
	/**
	 * Number of resource kinds; the arrays have capacity + 1 rows, and the last row is universal.
	 */
	int capacity;
    Demand demands[][];
    /**
     * Live items per row; slots from the count upward are null.
     */
    short demandCounts[];
    Offer offers[][];
    short offerCounts[];
	/**
	 * True when assertions are disabled for this class, so each check guarded by it runs only with
	 * assertions enabled.
	 */
	private static boolean assertionsDisabled = !OrderBook.class.desiredAssertionStatus();
    
	public OrderBook(int resourceKinds, int maxOfferPerPriority, int maxDemendPerPriority)
    {
		capacity = resourceKinds;
		offerCapacity = maxOfferPerPriority;
		demandCapacity = maxDemendPerPriority;

		// the extra one is for "universal" offers
		offers = (Offer[][])Array.newInstance(Offer.class, new int[]{resourceKinds + 1, maxOfferPerPriority});
		// One count per row; e.g. 7 kinds give 8 rows, and row 7 is universal.
		offerCounts = new short[resourceKinds + 1];
		demands = (Demand[][])Array.newInstance(Demand.class, new int[]{resourceKinds + 1, maxDemendPerPriority});
		demandCounts = new short[resourceKinds + 1];
    }

	public final void attach(BasicSorter sorter)
	{
		this.sorter = sorter;
	}

	public final boolean offer(Offer offer, boolean allowDrop)
	{
		final int type = offer.getKind();

		// The kind must name a real row, and the universal row is refused.
		if (!assertionsDisabled && type == capacity) {
			throw new AssertionError("Universal offers not supported");
		}

		if (!assertionsDisabled && (type < 0 || type >= capacity)) {
			throw new AssertionError("Illegal type " + type + " of Offer " + offer);
		}

		// attempt to match with an existing demand and consume it
		if (!isMatchingEnabled() || !fillFromDemands(offer)) {
			// A matched offer has consumed a demand and skips this block, returning true; an
			// unmatched one is stored only with allowDrop, and insertItem fails on a full row that
			// holds nothing of lower priority.
			if (allowDrop && insertItem(offers, offerCounts, offerCapacity, type, offer)) {
				// mark offer as used because it was not matched
				offer.markMatched();
			} else {
				return false;
			}
		}

		return true;
	}

	final boolean fillFromDemands(Offer offer)
	{
		// Demands of the offer's own kind are tried before universal ones.
		return (tryFillDemand(offer, offer.getKind()) || tryFillDemand(offer, capacity));
	}

    private boolean tryFillDemand(Offer offer, int type)
    {
		if (type == -1) {
			AppUtil.logWarning("Market.fullfill demType=-1");
			return false;
		}

		final short count = demandCounts[type];
		if (count == 0) {
			return false;
		}

		Demand list[] = demands[type];
		// The offer's count is the distance key, so among equal priorities the closest demand is
		// tried first.
		timeComparator.setTimeKey(offer.getCount());
		sorter.sort(list, 0, count, timeComparator);

		for (int i = 0; i < count; ++i) {
			if (offer.matches(list[i])) {
				// Only the first matching demand in sorted order is taken; the offer's row is
				// untouched.
				IndexFinder.removeAt(list, i, count);
				--demandCounts[type];
				return true;
			}
		}

		return false;
    }

	/**
	 * Attempts to find, and remove from the book, a demand of the
	 * offer's type which the offer matches and whose value is at
	 * least the given threshold.
	 */
	public final boolean fillDemand(Offer offer, int threshold)
	{
		// Unlike fillFromDemands, only the offer's own kind is searched, never the universal row.
		final int type = offer.getKind();
		final short count = demandCounts[type];

		if (count == 0) {
			return false;
		}

		final Demand list[] = demands[type];
		timeComparator.setTimeKey(offer.getCount());
		sorter.sort(list, 0, count, timeComparator);

		for (int i = 0; i < count; ++i) {
			final Demand demand = list[i];
			// The row is sorted by descending priority, so the first demand below the threshold
			// ends the search; e.g. with priorities 6, 4, 2 and threshold 5, only the 6 is tested.
			if (demand.getPriority() < threshold) {
				// no need to look further, all others will be lower-priority
				return false;
			}
			if (offer.matches(demand)) {
				IndexFinder.removeAt(list, i, count);
				--demandCounts[type];
				return true;
			}
		}

		return false;
	}

	/**
	 * Takes the best demand of the given priority closest to the
	 * given address, or failing that, the best universal one.
	 */
	public final Demand findDemand(int address, int priority)
	{
		// The second argument is used as the row index, and capacity selects the universal row as
		// the fallback.
		Demand demand = takeDemand(address, priority);
		if (demand == null) {
			demand = takeDemand(address, capacity);
		}
		return demand;
	}

	private Demand takeDemand(int address, int p)
    {
		final short count = demandCounts[p];
		if (count == 0) {
			return null;
		}
		Demand demand, list[] = demands[p];

		timeComparator.setTimeKey(address);
		sorter.sort(list, 0, count, timeComparator);

		// After sorting, index 0 holds the highest-priority demand, the one closest to the address
		// on ties; it is taken without any matches check.
		demand = list[0];
		IndexFinder.removeAt(list, 0, count);
		--demandCounts[p];

		return demand;
    }

    public final boolean addDemand(Demand demand, boolean allowDrop)
    {
		// Matching tries offers of the demand's own kind, then universal ones; a matched demand
		// consumes one offer and is not stored.
		final int type = demand.getKind();

		// attempt to match with an existing offer and consume it
		if (!isMatchingEnabled() || (!fillFromOffers(demand, demand.getKind()) && !fillFromOffers(demand, capacity))) {
			// Fails when dropping is not allowed or when the full row holds no lower-priority item
			// to replace.
			if (!allowDrop || !insertItem(demands, demandCounts, demandCapacity, type, demand)) {
				return false;
			}

			// mark demand as used because not matched
			demand.markMatched();
		}

		return true;
	}

	private boolean fillFromOffers(Demand demand, int type)
	{
		Offer offer;
		boolean satisfied = false;
		Offer list[] = offers[type];
		final short count = offerCounts[type];

		// An empty row leaves satisfied false without sorting.
		if (count != 0) {
			timeComparator.setTimeKey(demand.getCount());
			sorter.sort(list, 0, count, timeComparator);
	
			for (int i = 0; i < count; ++i) {
				offer = list[i];
	
				if (offer.matches(demand)) {
					// break stops at the first match, so a demand consumes at most one offer.
					IndexFinder.removeAt(list, i, count);
					--offerCounts[type];
					satisfied = true;
					break;
				}
			}
		}

		return satisfied;
	}

	/**
	 * For each offer type, fills the first offer that matches a
	 * demand through {@link #fillFromDemands(Offer)} and removes
	 * that offer from the book.
	 */
	public final void matchAll()
	{
		short count;
		for (byte type = 0; type < capacity; ++type) {
			Offer list[] = offers[type];
			count = offerCounts[type];

			if (count == 0) continue;
			
			// Key packHalves(0, 0) breaks price ties by distance from that fixed point.
			timeComparator.setTimeKey(GameUtil.packHalves(0, 0));
			sorter.sort(list, 0, count, timeComparator);
			
			for (int i = 0; i < count; ++i) {
				if (fillFromDemands(list[i])) {
					// fillFromDemands touches only demand rows, so i still names the matched
					// offer; break then limits each kind to one fill per call.
					OrderBook.removeAt(offers, offerCounts, type, i);
					break;
				}
			}
		}
	}

	public final void removeOffer(Offer a)
    {
		final int type = a.getKind();

		if (type < 0) {
			// TODO: why is this allowed???
			return;
		}

		// A missing offer gives -1 and is ignored; removal swaps the last offer into its slot.
		int index = IndexFinder.indexOf(offers[type], a, offerCounts[type]);

		if (index != -1) {
			OrderBook.removeAt(offers, offerCounts, type, index);
		}
	}

	public final void removeDemand(Demand persistent)
	{		
		final int type = persistent.getKind();
		if (type < 0) {
			// TODO: why is this allowed???
			return;
		}
		// As with offers, a missing demand is ignored, and the last demand fills the freed slot.
		int index = IndexFinder.indexOf(demands[type], persistent, demandCounts[type]);
		if (index != -1) {
			OrderBook.removeAt(demands, demandCounts, type, index);
		}
	}

	public final void transferTo(OrderBook b, boolean discardMatched)
	{
		// Runs over rows 0 to capacity inclusive, so b's universal row is moved too.
		for (int a = 0; a <= capacity; ++a) {
			Offer off[] = b.offers[a];
			short count = b.offerCounts[a];
			for (int i = 0; i < count; ++i) {
				// Each item is released before it is offered here; items that are neither matched
				// nor stored are still dropped from b.
				off[i].release();
				// The flag is passed on as allowDrop, so with false an item has effect only
				// through a match.
				offer(off[i], discardMatched);
				off[i] = null;
			}
			b.offerCounts[a] = 0;
			Demand dem[] = b.demands[a];
			count = b.demandCounts[a];
			for (int i = 0; i < count; ++i) {
				dem[i].release();
				addDemand(dem[i], discardMatched);
				dem[i] = null;
			}
			b.demandCounts[a] = 0;
		}
	}

    public final void clear()
    {
		// Every stored item, universal row included, is released and its slot nulled before the
		// count is reset.
		for (int a = 0; a <= capacity; ++a) {
			final Offer off[] = offers[a];
			final short offerCount = offerCounts[a];
			for (int i = 0; i < offerCount; ++i) {
				off[i].release();
				off[i] = null;
			}
			offerCounts[a] = 0;
			final Demand dem[] = demands[a];
			final short demandCount = demandCounts[a];
			for (int i = 0; i < demandCount; ++i) {
				dem[i].release();
				dem[i] = null;
			}
			demandCounts[a] = 0;
		}
    }

	/**
	 * resourceKinds needs at least capacity entries; the last row is printed as UNIVERSAL.
	 */
	public final void dump(Object resourceKinds[])
	{
		System.out.println("======== Market " + this + " === ORDER-BOOK =======");
		for (int a = 0; a <= capacity; ++a) {			
			System.out.println("  [" + a + "] " + (a == capacity ? "UNIVERSAL" : resourceKinds[a]));

			System.out.print("   OFFERS: " + offerCounts[a] + " {{ ");
			for (int i = 0; i < offerCounts[a]; ++i) {
				System.out.print("  " + offers[a][i]);
			}
			System.out.print("}}\n");
			System.out.print("   DEMANDS: " + demandCounts[a] + " {{");
			for (int i = 0; i < demandCounts[a]; ++i) {
				System.out.print("  " + demands[a][i]);
			}
			System.out.println("}}");
		}		
		System.out.println("===================");
	}

	public final int freeOfferSlots(int type)
	{
		// Drops to 0 when the row is full, though insertItem can still replace a lower-priority
		// item.
		return offerCapacity - offerCounts[type];
	}

	public static void removeAt(Object[][] a, short[] counts, int type, int index)
	{
		if (!assertionsDisabled && counts[type] <= 0) {
			throw new AssertionError();
		}
		Object list[] = a[type];
		// Swap-remove: with count 4 and index 1, the item at 3 moves to 1, slot 3 becomes null and
		// the count becomes 3; order is not kept.
		final int last = counts[type] - 1;
		list[index] = list[last];
		list[last] = null;
		--counts[type];
	}

	private static boolean insertItem(BookItem[][] a, short[] counts, int max, int index, BookItem item)
    {
		if (!assertionsDisabled && IndexFinder.indexOf(a[index], item) != -1) {
			throw new AssertionError("Already in book " + item);
		}

		if (!assertionsDisabled && item == null) {
			throw new AssertionError();
		}

		boolean b = true;

		// A full row keeps its count: the lowest item strictly below the new priority is released
		// and overwritten; e.g. with priorities 3, 1, 2 a new 2 replaces the 1, while a new 1 is
		// refused.
		if (counts[index] == max) {
			final int w = indexOfLowest(a[index], max, item.getPriority());
			if (w != -1) {
				a[index][w].release();
				a[index][w] = item;
			} else {
				b = false;
			}
		} else {
			// Appending needs no ordering because every lookup sorts first.
			a[index][counts[index]] = item;
			++counts[index];
		}

		return b;
    }

    /** @return index of the lowest value below the given treshold, or -1 if there is none */
    private static int indexOfLowest(ValueNode[] a, int count, short treshold)
    {        
        short min = treshold;
        int index = -1;

        for (int i = 0; i < count; ++i) {
            final short u = a[i].getPriority();
            // Strict < means the first of equal lowest values is chosen, and an item equal to the
            // threshold is never picked.
            if (u < min) {
                min = u;
                index = i;
            }
        }
        
        return index;
    }

	@Override
	public void write(ObjectWriter oo) throws IOException
	{
		// read must consume the fields in exactly this order: three ints, both count arrays, then
		// both item arrays.
		oo.writeInt(capacity);
		oo.writeInt(offerCapacity);
		oo.writeInt(demandCapacity);
		oo.writeShorts(offerCounts);
		oo.writeShorts(demandCounts);
		oo.writeHandler.writeObject(offers);
		oo.writeHandler.writeObject(demands);
	}

	@Override
	public void read(ObjectReader oi, int v) throws IOException
	{
		capacity = oi.input.readInt();
		offerCapacity = oi.input.readInt();
		demandCapacity = oi.input.readInt();
		offerCounts = oi.readShorts();
		demandCounts = oi.readShorts();
		// Items are read into the arrays the constructor allocated, so their sizes come from the
		// constructor and not from the stream.
		oi.readHandler.readInto(offers);
		oi.readHandler.readInto(demands);
	}

	protected boolean isMatchingEnabled()
	{
		// Subclasses override this; false makes offer and addDemand store items without matching.
		return true;
	}

	public final int countOffers(int type)
	{
		// Live offers in the given row; capacity gives the universal row.
		return offerCounts[type];
	}
}
