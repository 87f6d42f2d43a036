/*
 * An ArrayList that calls checkMutable before each of its overridden mutating methods, letting a
 * subclass decide whether changes are allowed. If checkMutable returns normally, the ArrayList
 * operation runs unchanged. Reads are not routed through it.
 */
package com.tencent.tbs.license.chart;

import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings("serial")
abstract public class GuardedList<E> extends ArrayList<E>
{

	public GuardedList(final int count)
	  {
		// count is only the initial capacity; the list starts empty.
		super(count);
	  }

	  public boolean add(E o)
	  {
		checkMutable();
		return super.add( o );
	  }

	  public boolean addAll(Collection<? extends E> c)
	  {
		checkMutable();
		return super.addAll( c );
	  }

	  public void clear()
	  {
		checkMutable();
		super.clear();
	  }

	  public E remove(int i)
	  {
		checkMutable();
		return super.remove( i );
	  }

	  public boolean removeAll(Collection<?> c)
	  {
		checkMutable();
		return super.removeAll( c );
	  }

	  protected void removeRange(int fromIndex, int toIndex)
	  {
		checkMutable();
		super.removeRange( fromIndex, toIndex );
	  }

	  public boolean retainAll(Collection<?> c)
	  {
		checkMutable();
		return super.retainAll( c );
	  }

	  public E set(int index, E element)
	  {
		checkMutable();
		return super.set( index, element );
	  }

	  public void add(int index, E element)
	  {
		checkMutable();
		super.add( index, element );
	  }

	  public boolean addAll(int index, Collection<? extends E> c)
	  {
		checkMutable();
		return super.addAll( index, c );
	  }

	  public boolean remove(Object o)
	  {
		checkMutable();
		return super.remove( o );
	  }

	  /**
	   * Being void, it can refuse a change only by throwing, which leaves the list as it was.
	   */
	  abstract public void checkMutable();

	}
