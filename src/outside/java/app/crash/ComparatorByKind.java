/*
 * A single Comparator whose kind, fixed at construction, selects the ordering rule that compare
 * applies. Each case casts both arguments to its own type, so an instance must only sort elements
 * of that case's type or a ClassCastException follows. Kinds 0, 9, 10 and 11 order by long
 * timestamps ascending, several int-field kinds subtract one field from the other, and some kinds
 * order descending or put flagged items first.
 */
package app.crash;

import app.task.ViewElevation;
import app.task.ViewTags;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ranking.Rank;

import com.jalvibex.library.serverapi.data.event.Event;
import com.jalvibex.library.serverapi.data.feedback.InitialMessage;
import com.jalvibex.library.serverapi.data.feedback.ReceivedMessage;

import sorting.SortKey;

import layout.LayoutItem;
import layout.Priority;

import java.io.File;
import java.util.Comparator;
import java.util.WeakHashMap;

import app.util2.LongComparison;

import behavior.BehaviorLayoutParams;
import behavior.Position;

import scoring.Score;

import measuring.Measure;

public final class ComparatorByKind implements Comparator
{
	public final int kind;

	public ComparatorByKind(int kind)
	{
		this.kind = kind;
	}

	@Override
	public final int compare(Object o1, Object o2)
	{
		switch(kind)
		{
		case 0:
		{
			File first = (File)o1;
			File second = (File)o2;
			// Oldest last-modified time first; NativeCrashHandler sorts crash files with this kind
			// before uploading them.
			return LongComparison.compare(first.lastModified(), second.lastModified());
		}
		case 1:
		{
			Rank first = (Rank)o1;
			Rank second = (Rank)o2;
			return first.rank - second.rank;
		}
		case 2:
		{
			return ((Comparable)o1).compareTo((Comparable)o2);
		}
		case 3:
		{
			android.support.v4.media.c_2.x(o1);
			android.support.v4.media.c_2.x(o2);
			throw null;
		}
		case 4:
		{
			SortKey first = (SortKey)o1;
			SortKey second = (SortKey)o2;
			return first.order - second.order;
		}
		case 5:
		{
			Priority first = (Priority)o1;
			Priority second = (Priority)o2;
			return first.level - second.level;
		}
		case 6:
		{
			int result = 0;
			LayoutItem first = (LayoutItem)o1;
			LayoutItem second = (LayoutItem)o2;
			RecyclerView firstView = first.recyclerView;
			// Items that have a recyclerView sort ahead of items without one, then preferred items
			// come first, then higher weight comes first, and equal weights fall back to the
			// smaller distance first.
			if((firstView == null) != (second.recyclerView == null))
			{
				return firstView == null ? 1 : -1;
			}
			else if(first.preferred != second.preferred)
			{
				return first.preferred ? -1 : 1;
			}
			else
			{
				// For example, weights 5 and 3 give 3 - 5 = -2, so the weight-5 item is placed
				// first.
				result = second.weight - first.weight;
				if(result == 0)
				{
					result = first.distance - second.distance;
				}
				return result;
			}
		}
		case 7:
		{
			Long first = (Long)o1;
			Long second = (Long)o2;
			return Long.compare(first, second);
		}
		case 8:
		{
			View first = (View)o1;
			View second = (View)o2;
			// Views are ordered from top to bottom by their top coordinate.
			return first.getTop() - second.getTop();
		}
		case 9:
		{
			Event first = (Event)o1;
			Event second = (Event)o2;
			return LongComparison.compare(first.timestamp, second.timestamp);
		}
		case 10:
		{
			ReceivedMessage first = (ReceivedMessage)o1;
			ReceivedMessage second = (ReceivedMessage)o2;
			return LongComparison.compare(first.received_on, second.received_on);
		}
		case 11:
		{
			InitialMessage first = (InitialMessage)o1;
			InitialMessage second = (InitialMessage)o2;
			return LongComparison.compare(first.created_on, second.created_on);
		}
		case 12:
		{
			View first = (View)o1;
			View second = (View)o2;
			WeakHashMap tags = ViewTags.tags;
			float e1 = ViewElevation.get(first);
			float e2 = ViewElevation.get(second);
			// Higher elevation comes first: e1 = 4 and e2 = 2 give -1, which places the first view
			// ahead.
			return e1 > e2 ? -1 : e1 < e2 ? 1 : 0;
		}
		case 13:
		{
			Position first = (Position)o1;
			Position second = (Position)o2;
			return first.index - second.index;
		}
		case 14:
		{
			View first = (View)o1;
			View second = (View)o2;
			BehaviorLayoutParams firstLps = (BehaviorLayoutParams)first.getLayoutParams();
			BehaviorLayoutParams secondLps = (BehaviorLayoutParams)second.getLayoutParams();
			// Views whose layout params are not marked sort before marked ones, and equal flags
			// tie; both views must carry BehaviorLayoutParams or the cast fails.
			return firstLps.marked != secondLps.marked ? (!firstLps.marked ? -1 : 1) : 0;
		}
		case 15:
		{
			Score first = (Score)o1;
			Score second = (Score)o2;
			// Descending by value(), with equal values giving 0.
			return first.value() > second.value() ? -1 : first.value() >= second.value() ? 0 : 1;
		}
		case 16:
		{
			Measure first = (Measure)o1;
			Measure second = (Measure)o2;
			// Descending by size: sizes 3 and 7 give 7 - 3 = 4, so the larger one goes first.
			return second.size() - first.size();
		}
		case 17:
		{
			int[] first = (int[])o1;
			int[] second = (int[])o2;
			// Arrays are ordered by their first element, so an empty array throws
			// ArrayIndexOutOfBoundsException.
			return first[0] - second[0];
		}
		// Kind 2 and every kind not listed use natural ordering, so such elements must implement
		// Comparable.
		default:
			return ((Comparable)o1).compareTo((Comparable)o2);
		}
	}
}
