/*
 * Runs Kahn's algorithm over vertices 0 to count-1. addEdge stores directed edges in per-vertex
 * adjacency lists, and sort repeatedly takes a vertex with no unprocessed incoming edges, so each
 * edge's source comes before its target. Ties are taken first-in first-out, starting from
 * ascending index.
 */
package com.brivitro.taskdispatcher.sort;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;

/**
 * Topological sort by Kahn's algorithm
 */
public class TopologicalSort {

    private int mVertexCount;
    private List<Integer>[] mAdj;

    public TopologicalSort(int count) {
        this.mVertexCount = count;
        mAdj = new ArrayList[mVertexCount];
        for (int i = 0; i < this.mVertexCount; i++) {
            mAdj[i] = new ArrayList<Integer>();
        }
    }

    /**
     * Both ends must lie in 0 to count-1; an out-of-range index throws
     * ArrayIndexOutOfBoundsException here or in sort. Duplicate edges are kept and add one
     * in-degree each.
     */
    public void addEdge(int from, int to) {
        mAdj[from].add(to);
    }

    public Vector<Integer> sort() {
        int[] inDegrees = new int[mVertexCount];
        for (int i = 0; i < mVertexCount; i++) {
            for (int node : mAdj[i]) {
                inDegrees[node]++;
            }
        }

        Queue<Integer> queue = new LinkedList<>();
        for (int i = 0; i < mVertexCount; i++) {
            if (inDegrees[i] == 0) {
                queue.add(i);
            }
        }

        int count = 0;
        Vector<Integer> topOrder = new Vector<>();
        while (!queue.isEmpty()) {
            int u = queue.poll();
            topOrder.add(u);
            for (int node : mAdj[u]) {
                if (--inDegrees[node] == 0) {
                    queue.add(node);
                }
            }
            count++;
        }

        // Vertices on a cycle never reach in-degree zero. With edges 0→1 and 1→0 nothing is queued
        // and count stays 0.
        if (count != mVertexCount) {
            throw new IllegalStateException("Exists a cycle in the graph");
        }
        return topOrder;
    }
}
