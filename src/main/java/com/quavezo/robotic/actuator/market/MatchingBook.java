/*
 * Order book that never pairs items as they arrive and instead pairs them on request. match picks
 * a resource kind, takes that kind's best offer, uses it to consume a demand and returns it. Kinds
 * are scored from the offer and demand rows inherited from OrderBook, so match reads and changes
 * the same state that offer, addDemand and transferTo fill.
 */
package com.quavezo.robotic.actuator.market;

import app.command.GameUtil;
import com.quavezo.robotic.bin.BinReservation;
import pka.android.core.direction.Countable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

public class MatchingBook extends OrderBook
{
	public static final Schema schema = new MatchingBookFactory(MatchingBook.class);
	
	public MatchingBook()
	{
		// 14 kinds plus the universal row, with 5 offer slots and 8 demand slots per row.
		super(14, 5, 8);
	}

	@Override
	protected final boolean isMatchingEnabled()
	{
		// Returning false makes offer and addDemand only store items, so pairing happens only in
		// match.
		return false;
	}

	/**
	 * Picks the kind with the best price, takes its best offer (the
	 * closest one among offers of equal score), fills it from the
	 * demands and removes it from the book.
	 */
	public final BinReservation match(Countable offer)
	{
		Offer topMatches[];
		int a = offer.getCount();

		// find the matcher with the best price
		byte matcher = -1;
		int topPrice = -1;
		// Row capacity holds universal demands; when any exist, a kind needs only offers to be a
		// candidate.
		boolean anyDemand = demandCounts[capacity] > 0;
		for (byte i = 0; i < capacity; ++i) {
			byte resourceKind = (byte) (i % capacity);

			if (offerCounts[resourceKind] == 0 || (!anyDemand && demandCounts[resourceKind] == 0)) {
				continue;
			}

			short priority;
			topMatches = offers[resourceKind];
			final short offerCount = offerCounts[resourceKind];
			priority = -1;

			for (int j = 0; j < offerCount; ++j) {
				short score = topMatches[j].getPriority();
				if (topMatches[j].getCount() == a) {
					// An offer whose count equals the request gets a bonus of +3, or +1 if its
					// priority is negative; e.g. priority 2 with count 5 against a = 5 scores 5.
					score += score < 0 ? 1 : 3;
				}
				if (score > priority) {
					priority = score;
				}
			}

			final Demand top[] = demands[resourceKind];
			final short count = demandCounts[resourceKind];
			short prio = -1;

			for (int j = 0; j < count; ++j) {
				short score = top[j].getPriority();
				if (score > prio) {
					prio = score;
				}
			}

			final int price = Math.max(priority, prio);
			// Both maxima start at -1, so a kind is picked only if its price is at least 0; strict
			// > keeps the lowest kind index on ties.
			if (price > topPrice) {
				matcher = resourceKind;
				topPrice = price;
			}
		}

		Offer match = null;

		// return the best offer for the best price
		// return the closest of best offers of equal score
		if (matcher != -1) {
			topMatches = offers[matcher];
			final short offerCount = offerCounts[matcher];

			int topDiff = 1000000;
			int topScore = -10000;
			int topIndex = -1;
	
			int diff, score;
			// This pass uses raw priorities without the exact-count bonus; ties go to the smallest
			// manhattanDistance to a, and the first offer wins equal distances.
			for (int i = 0; i < offerCount; ++i) {
				score = topMatches[i].getPriority();
				if (score > topScore) {
					topScore = score;
					topIndex = i;
					topDiff = GameUtil.manhattanDistance(a, topMatches[i].getCount());
				} else if (score == topScore) {
					diff = GameUtil.manhattanDistance(a, topMatches[i].getCount());
					if (diff < topDiff) {
						topIndex = i;
						topDiff = diff;
					}
				}
			}

			match = offers[matcher][topIndex];
			// If no demand of the chosen kind and no universal demand accepts the offer, match
			// throws IllegalStateException.
			if (!super.fillFromDemands(match)) {
				throw new IllegalStateException();
			}
			// fillFromDemands sorts only demand rows, so topIndex still points at the matched
			// offer here.
			OrderBook.removeAt(offers, offerCounts, matcher, topIndex);
		}

		// Null when no kind qualified; otherwise the offer must be a BinReservation.
		return (BinReservation)match;
	}

	public final void transferTo(OrderBook b)
	{
		// Moves every item of b into this book with insertion allowed; b ends with all rows empty.
		super.transferTo(b, true);
	}

	@Override
	public final void write(ObjectWriter oo) throws IOException
	{
		super.write(oo);
	}

	@Override
	public final void read(ObjectReader oi, int v) throws IOException
	{
		super.read(oi, v);
	}
}
