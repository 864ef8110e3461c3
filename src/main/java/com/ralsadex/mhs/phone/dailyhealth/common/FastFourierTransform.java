/*
 * Recursive Cooley-Tukey transform that splits the input into even and odd halves and recombines
 * them with twiddle factors. ifft reuses fft through conjugation.
 */
package com.ralsadex.mhs.phone.dailyhealth.common;

/**
 * Radix-2 fast Fourier transform; the length must be a power of 2.
 */
public class FastFourierTransform {

    public static ComplexNumber[] fft(ComplexNumber[] x) {
        int n = x.length;
        if (n == 1) {
            // Returns a new one-element array, so results never alias the input array.
            return new ComplexNumber[] { x[0] };
        }

        ComplexNumber[] even = new ComplexNumber[n / 2];
        ComplexNumber[] odd = new ComplexNumber[n / 2];
        for (int k = 0; k < n / 2; k++) {
            even[k] = x[2 * k];
            odd[k] = x[2 * k + 1];
        }
        ComplexNumber[] q = fft(even);
        ComplexNumber[] r = fft(odd);

        ComplexNumber[] y = new ComplexNumber[n];
        for (int k = 0; k < n / 2; k++) {
            // For example, with n = 8 and k = 1 the angle is -π/4, so w is e^(-iπ/4) times r[1].
            double angle = -2 * Math.PI * k / n;
            ComplexNumber w = new ComplexNumber(Math.cos(angle), Math.sin(angle)).multiply(r[k]);
            y[k] = q[k].add(w);
            y[k + n / 2] = q[k].subtract(w);
        }
        return y;
    }

    public static ComplexNumber[] ifft(ComplexNumber[] x) {
        int n = x.length;
        ComplexNumber[] y = new ComplexNumber[n];
        for (int i = 0; i < n; i++) {
            // The inverse is computed as conj(fft(conj(x))) / n, so only one transform routine is
            // needed.
            y[i] = x[i].conjugate();
        }
        y = fft(y);
        for (int i = 0; i < n; i++) {
            y[i] = y[i].conjugate().scale(1.0 / n);
        }
        return y;
    }
}
