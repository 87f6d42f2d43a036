package com.tencent.mttreader;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a run of values tied to items startIndex up to, not including, endIndex of a Paragraph;
 * values carries each item's x and then the end of the run, so its size is endIndex - startIndex + 1.
 */
public class ValueSpan implements Serializable{
	private static final long serialVersionUID = 1L;
	public int startIndex;
	public int endIndex;
	public boolean changed;
	public Paragraph table;
	public ArrayList<Float> values;
	public float offset;
	public float maxY;
	public float maxX;
	public float minY;
	public float minX;
	public float scale;
	public boolean reversed;
	public boolean locked;
	public boolean enabled;
	public ValueSpan(int start, int last, float[] v, Paragraph t, float max, float offset)
	{
		startIndex = start;
		endIndex = last;
		if(values == null)
		{
			values = new ArrayList<Float>();
		}
		else
		{
			values.clear();
		}
		// Copies last - start + 1 entries, so v must hold at least that many or this throws; start
		// 2, last 5 reads v[0]..v[3].
		for(int i = 0;i < last - start + 1;i++)
		{
			values.add(v[i]);
		}
		maxY = max;
		this.offset = offset;
		changed = false;
		reversed = false;
		table = t;
		enabled = true;
	}
	/**
	 * count is the index of the last stored value; values must hold count + 1 entries. Types
	 * outside 0..3 leave values unchanged.
	 */
	public void interpolate(float min, float max, int type)
	{
		float interval = 0.0f;
		final int count = endIndex - startIndex;
		switch (type) {
		case 0:
			if(reversed ||count == 1)
			{
				values.set(count, min);
			}
			else
			{
				// Spreads the range over the first count entries; min 0, max 10, count 6 adds 0,
				// 2, 4, 6, 8, 10 and then pins the last to 10.
				interval = (max - min) / (count - 1);
				for(int i = 0;i<= count - 1;++i)
				{
					values.set(i,values.get(i) + i * interval);
				}
				values.set(count, max);
			}

			break;
		case 1:
			values.set(count,min);
			break;
		case 2:
			interval = (max - min) / 2.f;
			for(int i = 0;i <= count - 1 ;++i )
			{
				values.set(i,values.get(i) + interval);
			}
			values.set(count, min + interval);
			break;
		case 3:
			interval = max - min;
			for(int i = 0;i <= count - 1 ;++i )
			{
				values.set(i,values.get(i) + interval);
			}
			values.set(count, max);
			break;
		default:
			break;
		}
	}
	public String describe() {
		StringBuilder builder = new StringBuilder();
		final Paragraph tab = table;
		// Each item's text followed by its x on the line.
		for (int i = startIndex; i < endIndex; i++) {
			int j = i - startIndex;
			builder.append(tab.getItems()[i].getText());
			builder.append("["+(int) (float) values.get(j)+"]");
		}
		return builder.toString();
	}
	public boolean isSingleton()
	{
		// Needs table set; after release() this throws.
		return (endIndex - startIndex == 1)&&((table.getItems())[startIndex].getType()== 5);
	}
	public ValueSpan()
	{
		offset = 0.f;
		maxY = 0.f;
		enabled = true;
	}
	public void release(){
		if(values != null)
		{
			values.clear();
		}
		table = null;
	}
	private void writeObject(ObjectOutputStream stream) throws IOException {

		stream.defaultWriteObject();
	}

	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
	}
}
