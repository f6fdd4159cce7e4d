package com.ralbenex.kernel;

/** Base class of the kernel services. */
public class KernelBase {
}
